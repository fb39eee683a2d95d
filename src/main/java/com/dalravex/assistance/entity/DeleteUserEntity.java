package com.dalravex.assistance.entity;

/**
 * Server reply to removing an account from a gateway: result 1 means success. Parsed by Gson, so the field names are the JSON keys.
 */
public class DeleteUserEntity extends ResultEntity {
}
