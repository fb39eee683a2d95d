package com.dalravex.assistance.entity;

/**
 * Server reply to a registration: result 1 means the verification SMS was sent, otherwise msg says why not. Parsed by Gson, so the field names are the JSON keys.
 */
public class RegisterUserEntity extends ResultEntity {
}
