package com.dalravex.assistance.entity;

/**
 * Server reply to each password-reset step (send code, check code, set the new password): result 1 means success. Parsed by Gson, so the field names are the JSON keys.
 */
public class ResetLoginPasswordEntity extends ResultEntity {
}
