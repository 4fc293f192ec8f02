/*
 * Optionally DES-encrypts and decrypts strings, keyed by the text of MessageType.HostCard. The
 * static mode starts as Unknown; initMode, setMode or the first IfEnabled call with non-null input
 * sets it from ConditionStore.isData1(), and after that the IfEnabled calls run the cipher only in
 * Encrypted mode. encrypt and decrypt run the cipher and throw on failure, while transform and the
 * IfEnabled variants log failures and return the input unchanged.
 */
package com.sn.vhome.service.codec;

import android.content.Context;

import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.model.message.MessageType;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtil {
    private static final String TAG = CryptoUtil.class.getCanonicalName();
    /**
     * Shared by all callers; once set it is not re-read from ConditionStore until initMode runs or
     * setMode is given Unknown.
     */
    private static EncryptionMode mode = EncryptionMode.Unknown;

    public static EncryptionMode getMode(){
        return mode;
    }

    /**
     * Null input returns null without resolving the mode.
     */
    public static String encryptIfEnabled(Context context, String original){
        String encrypted = original;
        
        if(original != null){
        	
        	if(mode.equals(EncryptionMode.Unknown)){
        		ConditionStore store = new ConditionStore(context);
        		boolean isEnabled = store.isData1();
        		mode = isEnabled ? EncryptionMode.Encrypted : EncryptionMode.Unencrypted;
        	}
            try{
                if(mode.equals(EncryptionMode.Encrypted)){
                    encrypted = encrypt(original, MessageType.HostCard.toString());
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return encrypted;

    }

    /**
     * Bytes come from getBytes() in the platform charset; DESKeySpec reads only the first 8 key
     * bytes and throws InvalidKeyException if fewer are given. The cipher output is passed to
     * a_2.a and its result returned.
     */
    public static String encrypt(String source, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        String encrypted = org.jivesoftware.smack.g.a_2.a(desEncrypt(source.getBytes(),key.getBytes()));
        return encrypted;
    }

    /**
     * Direction comes from the flag and the key is fixed; mode is ignored. On any exception the
     * input is returned as given.
     */
    public static String transform(String original, boolean encrypt){
    	try{
	    	if(original != null){
	    		original = encrypt ? encrypt(original, MessageType.HostCard.toString()) : decrypt(original, MessageType.HostCard.toString());
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return original;
    }

    /**
     * Re-reads the flag on every call, unlike the IfEnabled methods, which read it only while mode
     * is Unknown.
     */
    public static void initMode(Context context){
    	ConditionStore store = new ConditionStore(context);
        boolean isEnabled =  store.isData1(); 
		mode = isEnabled ? EncryptionMode.Encrypted : EncryptionMode.Unencrypted;
    }
    
    public static void setMode(EncryptionMode mode) {
		CryptoUtil.mode = mode;
	}

	/**
	 * Uses the same "DES" transformation string and key handling as desDecrypt, so output from one
	 * can be reversed by the other.
	 */
	private static byte[] desEncrypt(byte[] source, byte[] secret) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        
        SecureRandom random = new SecureRandom();
        DESKeySpec desKey = new DESKeySpec(secret);
        
        //创建一个密匙工厂，然后用它把DESKeySpec转换成  
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");  
        SecretKey securekey = keyFactory.generateSecret(desKey);  

        Cipher cipher = Cipher.getInstance("DES");  

        //使用密匙初始化Cipher对象  
        cipher.init(Cipher.ENCRYPT_MODE, securekey, random);  
        //现在Cipher对象可以真正开始加密工作了  
        return cipher.doFinal(source);  
    }

    /**
     * Resolves mode the same way as encryptIfEnabled, so whichever of the two runs first fixes the
     * mode for both.
     */
    public static String decryptIfEnabled(Context context, String original){
        String encrypted = original;
        
        if(original != null){
        	
        	if(mode.equals(EncryptionMode.Unknown)){
        		ConditionStore store = new ConditionStore(context);
        		boolean isEnabled = store.isData1();
        		mode = isEnabled ? EncryptionMode.Encrypted : EncryptionMode.Unencrypted;
        	}
    		
            try{
                if(mode.equals(EncryptionMode.Encrypted)){
                    encrypted = decrypt(original, MessageType.HostCard.toString());
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return encrypted;

    }

    /**
     * A null source returns null; otherwise source goes through a_2.a, and the resulting bytes are
     * DES-decrypted and made into a String with the platform charset.
     */
    public static String decrypt(String source, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
    	String decrypted = null;
    	if(source == null){
    		decrypted = null;
    	}else{
    		byte[] data = org.jivesoftware.smack.g.a_2.a(source);
	        byte[] result = desDecrypt(data, key.getBytes());
	        decrypted = new String(result);
    	}
        return decrypted;
    }
    
    /**
     * Needs the same key bytes used to encrypt; a wrong key or altered data usually surfaces as
     * BadPaddingException.
     */
    private static byte[] desDecrypt(byte[] src, byte[] password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        
        SecureRandom random = new SecureRandom();
        DESKeySpec desKey = new DESKeySpec(password);
        
        //创建一个密匙工厂，然后用它把DESKeySpec转换成  
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");  
        SecretKey securekey = keyFactory.generateSecret(desKey);  

        Cipher cipher = Cipher.getInstance("DES");  

        //使用密匙初始化Cipher对象  
        cipher.init(Cipher.DECRYPT_MODE, securekey, random);  
        return cipher.doFinal(src);  
    }

}
