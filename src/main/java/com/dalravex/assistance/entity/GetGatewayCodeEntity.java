package com.dalravex.assistance.entity;

/**
 * Server reply to a gateway code request: result 1 means success. Parsed by Gson, so the field names are the JSON keys.
 */
public class GetGatewayCodeEntity extends ResultEntity {
}
