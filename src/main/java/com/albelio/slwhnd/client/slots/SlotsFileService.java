/*
 * Keeps a player's prize records in app-private storage as a password-encrypted file named after
 * the account id, and loads them into SlotsPrizeRecordMgr. fileReadRecordList takes one of two
 * paths. If the account file exists, it decrypts it into a temporary src.txt, parses it and
 * deletes it. If the file is absent, it fetches the records from the server on a background task,
 * fills the manager, notifies the slots handler and saves the list through fileWriteRecordList.
 * Writing serializes the list to a temporary record.txt, which pwdSecretEncrypt turns into the
 * account file. The static filename set by the constructor picks the file for both paths, so an
 * instance must be built before either runs.
 */
package com.albelio.slwhnd.client.slots;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.albelio.slwhnd.client.SendAndRecvData;
import com.albelio.slwhnd.client.data.GameDataManager;
import com.albelio.util.LogCxx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.http.util.EncodingUtils;

public class SlotsFileService{
	/**
	 * Static, so every instance shares it, and the most recently constructed instance decides
	 * which account file is used.
	 */
	public static String filename = "";
	/**
	 * Last server reply fetched by fileReadRecordList; it is assigned on the background thread and
	 * read back in onPostExecute.
	 */
	public static SlotsZjRec zjInfo;
	
	Context context;
	
	public SlotsFileService(Context context, long accID){
		 this.context = context;
		 // For accID 1001 this becomes "1001", the name used both for the encryption output and
		 // for the existence check on read.
		 filename = accID + "";
	}
	
	/**
	 * Writes the whole string as UTF-8 to an app-private file, replacing earlier content; every
	 * exception is printed and swallowed, so the declared IOException never reaches the caller.
	 */
	public void fileWrite(String filename, String content) throws IOException {		
		try {
			FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);	
			fos.write(content.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the file with one read sized by available() and decodes it as UTF-8; returns an empty
	 * string when opening or reading fails.
	 */
	public String fileRead(String filename) throws IOException{
		String res = "";
		try {
			FileInputStream fin = context.openFileInput(filename);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Layout, in order: the count as a 4-byte int, then per item four ints (bean, type, state, id)
	 * and two writeUTF strings (code, name_des), each a 2-byte length plus its bytes. One item
	 * with code "A1" and name_des "X" gives 4 + 16 + 4 + 3 = 27 bytes. fileReadRecordList reads in
	 * this same order, so both must change together.
	 */
	public void fileWriteRecordList(ArrayList<SlotsRecordItem> list, String password) throws IOException{//列表写入到文件中
		LogCxx.i("fileWriteRecordList---密码：" + "password=***");
		File file = new File(context.getFilesDir(), "record.txt" );
		if(!file.exists())
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        RandomAccessFile accfile =  new RandomAccessFile (file, "rw");
        accfile.seek(0);
        if(list != null)
        {
			try {
				Iterator<SlotsRecordItem>  it =  list.iterator();
				int index = 0;
				accfile.writeInt(list.size());//表的大小
				LogCxx.i("fileWriteRecordList--写入记录总个数size=" + list.size() );
				while(it.hasNext())
				{
					SlotsRecordItem pitem = it.next();
					accfile.writeInt(pitem.bean);
					accfile.writeInt(pitem.type);
					accfile.writeInt(pitem.state);
					accfile.writeInt(pitem.id);
					accfile.writeUTF(pitem.code);
					accfile.writeUTF(pitem.name_des);
					
					LogCxx.i("写入中奖记录pitem["+index+"] :" + "bean=" + pitem.bean + ", code=" + pitem.code + ", name_des=" + pitem.name_des + ", type=" + pitem.type + ", state=" + pitem.state + ", id=" + pitem.id);
					index++;
				}
				accfile.close();

				// Encrypts the plain file into the account-named file; record.txt is deleted only
				// when encryption reports success, otherwise it stays on disk.
				boolean ret = pwdSecretEncrypt(new FileInputStream(file), password);//加密
				if(ret){//加密成功，删除原文件
					if(file.exists())
					{
						LogCxx.i("删除文件record.txt");
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Decryption uses the given password, which must be the one the file was written with; when
	 * decryption reports failure the manager is left as it was.
	 */
	public void fileReadRecordList(String password) throws IOException{
		File file = new File(context.getFilesDir(), filename );//存放加密后的记录文件名
		if(!file.exists()){
			LogCxx.i(filename + "不存在,开始从服务器获取");
			
			// The server call runs off the UI thread in doInBackground; onPostExecute runs on the
			// UI thread, so the manager update, handler message and file write below happen there.
			new AsyncTask<Object, Integer, Object>(){
				@Override
				protected void onPreExecute() {
				}
				@Override
				protected Object doInBackground(Object... arg0) {			
					zjInfo = (SlotsZjRec)SendAndRecvData.sendAndRecvAction("slots_recd", null, SlotsZjRec.class);
					return null;
				}
				
				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					if(zjInfo != null){
						// A non-empty reply replaces the manager's list, converting each
						// SlotsRollInfo field by field, with bean cast to int.
						if(zjInfo.zjlist != null && zjInfo.zjlist.size() > 0){
							SlotsPrizeRecordMgr prizeRecordMgr =SlotsPrizeRecordMgr.getInst();
							if(prizeRecordMgr != null)
									prizeRecordMgr.clear();
							
							Iterator<SlotsRollInfo> it = zjInfo.zjlist.iterator();
							while(it.hasNext())
							{
								SlotsRollInfo pitem = it.next();

								SlotsRecordItem notice = new SlotsRecordItem();
								notice.bean = (int) pitem.ball.bean;
								notice.type = pitem.ball.type;
								notice.state = pitem.state;
								notice.id = pitem.ball.id ;
								notice.code = pitem.code;
								notice.name_des = pitem.ball.descp;
								
								prizeRecordMgr.add(notice);
							}
							//通知中奖终端显示中奖记录。
							Message message =new Message();
				            // Sent only after the manager holds every new record, so the receiver
				            // sees the full list.
				            message.what = 4;
				            message.obj = null;
							SendAndRecvData.slotsSendAndRecvHandler.sendMessage(message);
							
		            		// The server-supplied password is stored on the login info and used to
		            		// encrypt the file written next; a later read must pass this same
		            		// value.
		            		GameDataManager.loginResultInfo.password = zjInfo.password;
							LogCxx.i("文件口令：password = ***");
							try {
								fileWriteRecordList(prizeRecordMgr.getList(), zjInfo.password);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						else if(zjInfo.zjlist != null && zjInfo.zjlist.size() == 0){
							// An empty server list creates an empty account file and clears the
							// manager, so the next call takes the decryption branch instead of
							// asking the server again.
							LogCxx.i("服务器无该玩家中奖记录! 文件口令：password = ***");
							GameDataManager.loginResultInfo.password = zjInfo.password;
							try {
								file.createNewFile();	
							} catch (IOException e) {
								e.printStackTrace();
							}
							SlotsPrizeRecordMgr prizeRecordMgr =SlotsPrizeRecordMgr.getInst();						
							if(prizeRecordMgr != null)
									prizeRecordMgr.clear();
						}
					} else{
						// A null reply leaves the manager and files untouched, so the next call
						// queries the server again.
						LogCxx.i("从服务器获取中奖记录数据失败！");
					}
				}
				}.execute();
		}
		else {
			LogCxx.i(filename + "已存在,开始解密");
			try {
				boolean ret = pwdSecretDecrypt(new FileInputStream(file), password);//解密
				if(ret){//解密成功
					File sFile = new File(context.getFilesDir(), "src.txt" );//存放原始记录文件名
					
					
			        RandomAccessFile accfile =  new RandomAccessFile(sFile, "rw");
			        accfile.seek(0);
			        
			    	SlotsPrizeRecordMgr prizeRecordMgr =SlotsPrizeRecordMgr.getInst();
			    	if(prizeRecordMgr != null){
			    		prizeRecordMgr.clear();
						// Reads the count first, then exactly that many records in the field order
						// fileWriteRecordList used; a file that ends early throws EOFException,
						// caught below.
						int size = accfile.readInt();
						LogCxx.i("fileReadRecordList--读取记录总个数size=" + size );
						for(int i=0; i< size; i++){//记录条数
							SlotsRecordItem pitem = new SlotsRecordItem();
							pitem.bean = accfile.readInt();
							pitem.type = accfile.readInt();
							pitem.state = accfile.readInt();
							pitem.id = accfile.readInt();
							pitem.code = accfile.readUTF();
							pitem.name_des = accfile.readUTF();
							prizeRecordMgr.add(pitem);
							
							LogCxx.i("读取中奖记录notice["+i+"] :" + "bean=" + pitem.bean + ", code=" + pitem.code + ", name_des=" + pitem.name_des + ", type=" + pitem.type + ", state=" + pitem.state);
						}
			    	}
					accfile.close();
					if(sFile.exists()){
						LogCxx.i("删除文件src.txt");
						sFile.delete();
					}	
				}
			}catch (Exception e) {
				// Errors are only logged; records added before the error remain in the manager.
				LogCxx.i("解密失败");
			}
		}
	}
    /*
     * 密码加密
     * 成功 true，失败 false
     */
    public boolean pwdSecretEncrypt(FileInputStream fis, String password) throws Exception {
		// Returns false for a null stream before any key work.
		if(fis == null){
			LogCxx.i("fis被加密文件为空");
			return false;
		}
        try{
            //创建密钥
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");//选择加密算法PBEWithMD5AndDES
            KeySpec keySpec = new PBEKeySpec(password.toCharArray());   //传入密码，设置密钥规范
            SecretKey secretKey = factory.generateSecret(keySpec);  //密钥对象
 
            //盐对象
            PBEParameterSpec parameterSpec = new PBEParameterSpec("12345678".getBytes(), 1000); //初始化盐对象，传入盐（8字节长）和迭代次数
 
            //使用上面的密钥和盐对原始数据加密
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);
 
            //使用上面的工具cipher 构造加密流
            CipherInputStream cis = new CipherInputStream(fis, cipher);
 
            // Ciphertext overwrites the file named by the static filename; data is encrypted as
            // the CipherInputStream is read, 1024 bytes at a time.
            FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(), filename));
            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = cis.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
 
            fos.close();
            cis.close();
            fis.close();
 
            LogCxx.i("加密成功");
        }catch (Exception e){
            LogCxx.i("加密失败");
            // Any failure in key setup, encryption or writing returns false, which keeps the
            // caller from deleting record.txt.
            return false;
        }
        return true;
    }
    /*
     * 密码解密
     * 成功 true，失败 false
     */
    public boolean pwdSecretDecrypt(FileInputStream fis, String password) throws Exception {
		// Returns false for a null stream.
		if(fis == null){
			LogCxx.i("fis被解密文件为空");
			return false;
		}
        FileOutputStream fos = null;
        try {
            LogCxx.i("开始解密文件");
 
            //创建密钥
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            KeySpec keySpec = new PBEKeySpec(password.toCharArray());
            SecretKey secretKey = factory.generateSecret(keySpec);
 
            //创建盐对象(必须要与加密该文件的盐相同)
            PBEParameterSpec parameterSpec = new PBEParameterSpec("12345678".getBytes(), 1000);
 
            //使用上面的密钥和盐对密文进行解密
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);
 
            //使用上面的工具cipher 构造解密流
            CipherInputStream cis = new CipherInputStream(fis, cipher);
 
            //处理被解密的流
            fos = new FileOutputStream(new File(context.getFilesDir(), "src.txt"));
            // Plaintext goes to src.txt, which fileReadRecordList opens after a true result and
            // deletes after parsing.
            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = cis.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
 
            fos.close();
            cis.close();
            fis.close();
 
            System.out.println("解密成功");
        }catch (Exception e){
            System.out.println("解密失败");
            e.printStackTrace();
            // On failure both streams are closed before returning false; an exception thrown by
            // close itself propagates to the caller.
            if (fos != null) fos.close();
            fis.close();
            return false;
        }
        return true;
    }
    
}
