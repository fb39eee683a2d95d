package com.dalravex.assistance.entity;

/**
 * Server reply to adding an alarm phone number to a gateway: result 1 means success. Parsed by Gson, so the field names are the JSON keys.
 */
public class BindSecurityPhoneEntity extends ResultEntity {
}
