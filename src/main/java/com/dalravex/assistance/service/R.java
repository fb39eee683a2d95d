package com.dalravex.assistance.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class string {
        /**
         * 0x7f070073
         */
		public static final int app_name = 0x7f070073;
    }
}
