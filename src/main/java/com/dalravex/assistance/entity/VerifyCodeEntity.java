package com.dalravex.assistance.entity;

/**
 * Server reply to an account verification code: result 1 means the account is activated. Parsed by Gson, so the field names are the JSON keys.
 */
public class VerifyCodeEntity extends ResultEntity {
}
