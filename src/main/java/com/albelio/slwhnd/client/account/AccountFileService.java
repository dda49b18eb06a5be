/*
 * Stores the account id and password in app-private storage, encrypted with a password-based
 * cipher. fileWriteAccountInfo writes both strings with writeUTF to a plaintext temporary file,
 * streams it through pwdSecretEncrypt into the file named by filename, then deletes the temporary
 * file. fileReadAccountInfo reverses this: pwdSecretDecrypt writes a second temporary file, the
 * two strings are read back in the same order into AccountData, and that file is deleted.
 * fileWrite and fileRead are separate UTF-8 text helpers on the same storage.
 */
package com.albelio.slwhnd.client.account;

import android.content.Context;

import com.albelio.util.LogCxx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.http.util.EncodingUtils;

/**账号信息写入到文件*/
public class AccountFileService {
	//加密后的文件名
	public static String filename="acc.txt";
	//加密密码
	public static String passwordkey="cxxdfh";
	/**
	 * Supplies the files directory and private file streams to every method, so it must be
	 * non-null before any call.
	 */
	Context context;
	public AccountFileService(Context context){
		this.context=context;
	}
	/**写数据*/
	public void fileWrite(String filename, String content)throws IOException{
		//context的方法openFileOutput(filename,mode),filename表示需要写入文件的文件名【包括文件类型（.txt or other）】
		//mode表示文件模式，文件如果不存在的时候会自动创建
		try {
			// MODE_PRIVATE replaces existing content instead of appending. Any failure is printed
			// and swallowed, so callers never see the declared IOException from here.
			FileOutputStream fos=context.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(content.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**读数据*/
	public String fileRead(String filename)throws IOException{
		FileInputStream fin;
		String res="";
		try {
			// The whole file is read in one call into a buffer sized by available(). If opening or
			// reading fails, res stays empty and the empty string is returned.
			fin = context.openFileInput(filename);
			int length = fin.available();
			byte [] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 往里面写入account和pw，先写入明文文件accrec.txt，加密保存后删除明文
	 * 
	 * */
	public void fileWriteAccountInfo(String accid,String password)throws IOException{
		//账号
		LogCxx.i("fileWriteAccountInfo---账号：accid="+accid);
		//1、获得明文文件
		File file=new File(context.getFilesDir(),"accrec.txt");
		
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//2、写入acc和pw
		//密码需要加密
		RandomAccessFile accfile=new RandomAccessFile(file,"rw");
		// writeUTF prefixes each string with a two-byte length. That prefix is what lets readUTF
		// later split accid from password.
		accfile.seek(0);
		
		 
		try {
			//明文
			accfile.writeUTF(accid);
			accfile.writeUTF(password);
			accfile.close();
			
			//3、密文
			LogCxx.i("fileWriteAccountInfo---开始加密保存");
			// pwdSecretEncrypt consumes and closes this stream. Its boolean result is not checked,
			// so deletion runs whether or not encryption succeeded.
			pwdSecretEncrypt(new FileInputStream(file),passwordkey);
			//4、删除明文
			if(file.exists()){
				LogCxx.i("删除文件"+"accrec.txt");
				file.delete();
			}
		} catch (Exception e) {
			     e.printStackTrace();
		}
	}
	
	/** 读文件 */
	public boolean fileReadAccountInfo()throws IOException{
		
		//判断文件是否存在
		File file=new File(context.getFilesDir(),filename);
		boolean isOver=false;
		// Returns false when no encrypted file exists, that is, before any successful
		// fileWriteAccountInfo.
		if(!file.exists()){
			LogCxx.i(filename+"文件不存在");
			isOver=false;
			return isOver;
		}else{
			LogCxx.i(filename+"已存在,开始解密");
			try {
				isOver=pwdSecretDecrypt(new FileInputStream(file), passwordkey);
			
				//解密后
				if(isOver){
					// Reads the decrypted temporary file in the order the strings were written,
					// accid then password, and deletes it right after.
					File sFile=new File(context.getFilesDir(),"accsrc.txt");
					RandomAccessFile accfile=new RandomAccessFile(sFile,"rw");
					accfile.seek(0);
				
					AccountData.accid=accfile.readUTF();
					AccountData.password=accfile.readUTF();
					accfile.close();
					LogCxx.i("解密后帐号：AccountData.accid="+AccountData.accid);
					
					if(sFile.exists()){
						LogCxx.i("删除文件"+"accsrc.txt");
						sFile.delete();
					}
					
				}
				// The result stays true only when decryption succeeded and both fields read back
				// non-empty.
				if(AccountData.accid==null||AccountData.accid.length()<=0){
					isOver=false;
				}else if(AccountData.password==null||AccountData.password.length()<=0){
					isOver=false;
				}
			} catch (Exception e) {
				// Any exception yields false, including readUTF hitting end of file on a short
				// decrypted file.
				LogCxx.i("解密失败");
				isOver=false;
			}
		}	
		
		return isOver;
	}
	
	
	/**
	 * Derives a key from the key string with PBEWithMD5AndDES, a fixed 8-byte salt and 1000
	 * iterations. It then streams fis through a CipherInputStream into the file named by filename,
	 * 1 KB at a time. pwdSecretDecrypt must repeat the same parameters. Returns false if fis is
	 * null or any step throws.
	 */
	public boolean pwdSecretEncrypt(FileInputStream fis,String key)throws Exception{  
		boolean isOk=false;
		if(fis==null){
			LogCxx.i("fis被加密文件为空");
		}else{
			try {
				//1、生成SecretKey对象 
				SecretKeyFactory keyFactory=SecretKeyFactory.getInstance("PBEWithMD5AndDES"); 
				KeySpec keySpec=new PBEKeySpec(key.toCharArray()); 
				SecretKey  secretKey=keyFactory.generateSecret(keySpec); 
				//2、创建参数规范对象
				//Note: salt must be 8 bytes in length 
				PBEParameterSpec parameterSpec=new PBEParameterSpec("12345678".getBytes(),1000);         
				//3、根据PBEKey生成Cipher对象
				Cipher cipher=Cipher.getInstance("PBEWithMD5AndDES"); 
				cipher.init(Cipher.ENCRYPT_MODE, secretKey,parameterSpec); 
				
				CipherInputStream cis=new CipherInputStream(fis,cipher); 
				FileOutputStream fos=new FileOutputStream(new File(context.getFilesDir(), filename));
				
				byte[] buf=new byte[1024]; 
				int len=-1; 
				// read returns -1 once the input and the cipher's final block are exhausted, which
				// ends the loop.
				while((len=cis.read(buf))>0) 
				   fos.write(buf, 0, len); 
				  fos.close();cis.close();fis.close(); 
				  LogCxx.i("加密成功");
				  isOk=true;
			} catch (Exception e) {
				 LogCxx.i("加密失败");
				isOk=false;
			}
			
		}
		return isOk;
	
	}
	
	  /**
	   * Mirrors pwdSecretEncrypt with identical key derivation and writes the plaintext to
	   * accsrc.txt for fileReadAccountInfo to read and delete. On any exception it closes the
	   * output and input file streams and returns false.
	   */
	  public boolean pwdSecretDecrypt(FileInputStream fis,String key)throws Exception{ 
		  boolean isOk=false;
		  FileOutputStream fos=null;
			if(fis==null){
				LogCxx.i("fis被解密文件为空");
			}else{
				try {
					LogCxx.i("开始解密文件");
					//1、生成SecretKey对象 
					SecretKeyFactory keyFactory=SecretKeyFactory.getInstance("PBEWithMD5AndDES"); 
					KeySpec keySpec=new PBEKeySpec(key.toCharArray()); 
					SecretKey  secretKey=keyFactory.generateSecret(keySpec); 
					//2、创建参数规范对象
					//Note: salt must be 8 bytes in length 
					PBEParameterSpec parameterSpec=new PBEParameterSpec("12345678".getBytes(),1000);         
					//3、根据PBEKey生成Cipher对象
					  
					Cipher cipher=Cipher.getInstance("PBEWithMD5AndDES"); 
					cipher.init(Cipher.DECRYPT_MODE, secretKey,parameterSpec);
					
	                CipherInputStream cis=new CipherInputStream(fis,cipher); 
	                fos=new FileOutputStream(new File(context.getFilesDir(), "accsrc.txt"));
			
	              //将解密后的信息写入文件  
					byte[] buf=new byte[1024]; 
					int len=-1; 
				while((len=cis.read(buf))>0) 
					 fos.write(buf, 0, len); 
					fos.close();cis.close();fis.close(); 
					System.out.println("解密成功");
					isOk=true;
                } catch (Exception e) {
                	System.out.println("解密失败");
                    e.printStackTrace();
                	if(fos!=null)fos.close();
                	fis.close();
                	isOk=false;
                }
			}
				
		return isOk;  
		          
	} 
}
