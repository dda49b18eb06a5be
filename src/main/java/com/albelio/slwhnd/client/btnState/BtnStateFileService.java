/*
 * Stores button states as an encrypted file in app-private storage and loads them back into
 * GameDataManager.loginResultInfo.btn. Saving writes the string with writeUTF to a plain temporary
 * file, encrypts that file with PBEWithMD5AndDES into a file named from the player id plus "btn",
 * then deletes the temporary. Loading decrypts into a second temporary, reads it with readUTF,
 * parses it as BtnState and copies a non-empty map over. The static filename is shared state that
 * both fileReadBtnStateInfo and pwdSecretEncrypt rewrite, so the file name depends on
 * loginResultInfo at each call.
 */
package com.albelio.slwhnd.client.btnState;

import android.content.Context;

import com.albelio.d.JsonAndObjTransfer;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.util.LogCxx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.spec.KeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.http.util.EncodingUtils;

public class BtnStateFileService{

	Context context;

	public BtnStateFileService(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the named private file with content encoded as UTF-8. Any failure is printed and
	 * swallowed, so nothing is thrown despite the signature.
	 */
	public void fileWrite(String filename, String content)  throws IOException{   
		try {
			FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(content.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}




	/**
	 * Sizes the buffer from available() and decodes it as UTF-8. If the file is missing or reading
	 * fails, the empty string is returned.
	 */
	public String fileRead(String filename)  throws IOException{   

		String res="";
		try{
			FileInputStream fin = context.openFileInput(filename);
			int length = fin.available();   
			byte [] buffer = new byte[length];   
			fin.read(buffer);       
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();

		}
		catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}


	/**
	 * Name of the encrypted file. fileReadBtnStateInfo always overwrites it with the player id
	 * plus "btn", and pwdSecretEncrypt does so only when login info is present.
	 */
	public static String filename="btn";	
	/**
	 * Password for both encryption and decryption, so a file written under one value cannot be
	 * decrypted under another.
	 */
	public static String passwordkey = "PASSWORD_KEY_PLACEHOLDER";
	/**
	 * writeUTF stores a two-byte length followed by modified UTF-8, which is why the reader uses
	 * readUTF. A string that encodes to more than 65535 bytes throws; the exception is caught and
	 * the encrypted file is left unchanged.
	 */
	public void fileWriteBtnStateInfo(String str)  throws IOException
	{
		LogCxx.i("fileWriteBtnStateInfo---帐号：str="+str);
		File file = new File(context.getFilesDir(),"btnrec.txt");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();   
			} 
		}
		RandomAccessFile accfile = new RandomAccessFile(file, "rw");
		accfile.seek(0);
		try {
			accfile.writeUTF(str);
			accfile.close();
			LogCxx.i("fileWriteBtnStateInfo---开始加密保存");
			// The plain temporary is deleted whether or not encryption reports success.
			pwdSecretEncrypt(new FileInputStream(file),passwordkey);
			if(file.exists()){
				LogCxx.i("删除文件btnrec.txt");
				file.delete();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns true when decryption succeeds and the plaintext reads and parses without throwing,
	 * even if the parsed map is empty. btn is replaced only by a non-empty map.
	 */
	public boolean fileReadBtnStateInfo()  throws IOException{   
		boolean result = false;
		filename = GameDataManager.loginResultInfo.pi.id+"btn";		
		File file = new File(context.getFilesDir(),filename);
		if(file.exists()){   
			LogCxx.i(filename+"已存在,开始解密");
			try{
				result = pwdSecretDecrypt(new FileInputStream(file),passwordkey);
				if(result)
				{
					//btnsrc的文件存放着解密后得到的按钮状态json字符串，并直接读取
					file = new File(context.getFilesDir(),"btnsrc.txt");
					// readUTF expects the length prefix written by fileWriteBtnStateInfo, so the
					// plaintext must have come from that method.
					RandomAccessFile accfile = new RandomAccessFile(file, "rw");
					accfile.seek(0);
					String str = accfile.readUTF();
					accfile.close();
					BtnState mResult = (BtnState) JsonAndObjTransfer.json2Obj(str, BtnState.class);
					// Leaves a non-null btn map after a successful decrypt, even when the file
					// held no entries.
					if(GameDataManager.loginResultInfo != null && GameDataManager.loginResultInfo.btn == null){
						GameDataManager.loginResultInfo.btn = new HashMap<String, Integer>();
					}
					if(GameDataManager.loginResultInfo != null && 
							GameDataManager.loginResultInfo.btn != null &&
							mResult != null && 
							mResult.btn != null &&
							mResult.btn.size() > 0)
					{
						result = true;
						GameDataManager.loginResultInfo.btn = mResult.btn;
					}
					LogCxx.i("解密后密码：str="+str);
					if(file.exists()){
						LogCxx.i("删除文件btnsrc.txt");
						file.delete();
					}

				}
			}
			catch(Exception e)
			{
				LogCxx.i("btnState解密失败");
				result = false;
			}

		}else{
			LogCxx.i(filename+"文件不存在");
			result = false;			
		}  

		return result;
	}



	/** 
	 * 加密文件 
	 *  
	 * @param fis 
	 * @param password 
	 */  
	public boolean pwdSecretEncrypt(FileInputStream fis, String password)  
			throws Exception{  

		// When login info or its pi is missing, the previous filename is reused, for example "btn"
		// if no name has been computed yet.
		if(GameDataManager.loginResultInfo != null && GameDataManager.loginResultInfo.pi != null)
			filename = GameDataManager.loginResultInfo.pi.id+"btn";

		boolean result = false;
		if(fis == null){  
			LogCxx.i("fis被加密文件为空");
			return false;  
		}  

		try {  
			// The key is derived from the password, a fixed eight-byte salt and 1000 iterations.
			// pwdSecretDecrypt must use the same three values and the same algorithm, or the
			// plaintext cannot be recovered.
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");  

			KeySpec keySpec = new PBEKeySpec(password.toCharArray());  
			SecretKey secretKey = keyFactory.generateSecret(keySpec);  

			PBEParameterSpec parameterSpec = new PBEParameterSpec("12345678".getBytes(), 1000);  
			Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");  
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);  

			CipherInputStream cis = new CipherInputStream(fis, cipher);  
			FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(),filename));  
			byte[] buf = new byte[1024];  
			int len;  
			// Streams the ciphertext through in 1 KB chunks until read signals the end of input.
			// The caller's stream is closed here on success.
			while ((len = cis.read(buf)) > 0) {  
				fos.write(buf, 0, len);  
			}  
			fos.close();  
			cis.close();  
			fis.close();  
			LogCxx.i("btnState加密成功");
			result = true;
		} catch (Exception e) {  
			result = false;
			LogCxx.i("btnState加密失败");
		}  
		return result;
	}  


	/** 
	 * 解密文件 
	 *  
	 * @param fis 
	 * @param password 
	 */  
	public boolean pwdSecretDecrypt(FileInputStream fis, String password )  
			throws Exception {  
		// Writes the plaintext to btnsrc.txt, which fileReadBtnStateInfo reads next. A wrong
		// password or a damaged file usually shows up as an exception from the final cipher block,
		// and the method returns false after closing both streams.
		boolean result = false;
		FileOutputStream fos = null;
		if(fis == null){  
			LogCxx.i("fis被解密文件为空");
			return false;
		}  

		try {  
			LogCxx.i("btnState开始解密文件");
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");  

			KeySpec keySpec = new PBEKeySpec(password.toCharArray());  
			SecretKey secretKey = keyFactory.generateSecret(keySpec);  

			PBEParameterSpec parameterSpec = new PBEParameterSpec("12345678".getBytes(), 1000);  
			Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");  
			cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);  

			CipherInputStream cis = new CipherInputStream(fis, cipher);  
			fos = new FileOutputStream(new File(context.getFilesDir(),"btnsrc.txt"));  
			byte[] buf = new byte[1024];  
			int len;  
			while ((len = cis.read(buf)) > 0) {  
				fos.write(buf, 0, len);  
			}  
			fos.close();  
			cis.close();  
			fis.close();  
			LogCxx.i("解密成功");
			result = true;
		} catch (Exception e) {  
			result = false;
			LogCxx.i("解密失败");
			e.printStackTrace();
			if (fos != null) {
				fos.close();
			}
			fis.close();
		}  
		return result;
	}  

}
