/*
 * Signs a parameter map by passing the UTF-8 bytes of signKey, together with excludedKey, to
 * Rc4Signer.sign, and returns null if that encoding fails.
 */
package com.ixleria.mobi.encrypt;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class Sign {
	
	public static String genSign(Map param ,String excludedKey,String signKey){
		try {
			return Rc4Signer.sign(param, excludedKey, signKey.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return null;
		
	}

}
