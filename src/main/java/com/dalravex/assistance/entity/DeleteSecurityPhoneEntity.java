package com.dalravex.assistance.entity;

/**
 * Server reply to removing an alarm phone number: result 1 means success. Parsed by Gson, so the field names are the JSON keys.
 */
public class DeleteSecurityPhoneEntity extends ResultEntity {
}
