package com.dalravex.assistance.utils;

public class ArrayUtil
{
    /**
     * Case-insensitive. vs and its entries must be non-null; a null v matches nothing.
     */
    public static Boolean contains(String [] vs,String v)
    {
    	Boolean b = false;
    	int i = 0;
    	for (i = 0;i < vs.length;i++){
    		if (vs[i].equalsIgnoreCase(v)){
    			b = true;
    			break;
    		}
    	}
        return b;
    }

}
