package com.dalravex.assistance.utils;

public class ArrayUtil
{
    /**
     * Case-insensitive. values and its entries must be non-null; a null value matches nothing.
     */
    public static Boolean contains(String [] values,String value)
    {
    	Boolean found = false;
    	int i = 0;
    	for (i = 0;i < values.length;i++){
    		if (values[i].equalsIgnoreCase(value)){
    			found = true;
    			break;
    		}
    	}
        return found;
    }

}
