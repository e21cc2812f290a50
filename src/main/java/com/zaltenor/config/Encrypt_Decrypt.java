/*
 * Provides two ways of scrambling and restoring files. One is AES through javax.crypto cipher
 * streams with a fixed key built from Seedvalue; the other swaps neighbouring 1024-byte chunks.
 * encryptAES and encrypt read a source path from standard input and write a new file beside it.
 * decryptAES and decrypt take both paths as arguments and undo their matching encrypt method, so a
 * file must be restored with the scheme that produced it.
 */
package com.zaltenor.config;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt_Decrypt {
	
	 /**
	  * Its bytes are the AES key for both encryptAES and decryptAES, so changing it leaves earlier
	  * files undecryptable; its byte length must be a valid AES key size, 16 here.
	  */
	 public static  String Seedvalue = "1234567891234567";
	
	 public  static void encryptAES() throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
	    {
	    
	     try
	     {
	    	 
	    	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	    	System.out.println("Enter original file name path");
	    	String filename = in.readLine();
		    FileInputStream fis = new FileInputStream(filename);
		    // For example "clip.mp4" becomes "clip_encrypt.mp4" and "notes.txt" becomes
		    // "notes.txt_encrypt".
		    String filename_enc = filename.contains(".mp4") ? filename.replace(".mp4","_encrypt.mp4") : filename + "_encrypt";
		    FileOutputStream fos = new FileOutputStream(filename_enc);
		       
	      SecretKeySpec skeySpec = new SecretKeySpec(Seedvalue.getBytes(),"AES");
	      // Plain "AES" leaves mode and padding to the provider default; decryptAES requests the
	      // same name so both sides match.
	      Cipher cipher = Cipher.getInstance("AES");
	      
		    //initialize
		 
		    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		 
		    CipherOutputStream cos = new CipherOutputStream(fos, cipher);
		    int b;
		    byte[] d = new byte[1024];
		    try {
		           
		    while((b = fis.read(d)) != -1) 
		    	cos.write(d, 0, b);
		     //flush out stream, to write any remaining bytes
		       
		    cos.flush();
		    } finally {
		    fis.close();
		    // Closing the cipher stream runs the cipher's final step, which writes the last padded
		    // block.
		    cos.close();
		    fos.close();
		    }
		     }catch (IOException e)
		                {
		                 // I/O failures reach the caller; any other exception, such as a cipher
		                 // setup failure, is only printed.
		                 throw e;
		                }
	        catch (Exception e)
	                {
	        	
	        	 e.printStackTrace();
	        	                
	                }
	    }
	 /**
	  * Swaps each pair of neighbouring 1024-byte chunks. A 3000-byte file read as chunks 0, 1
	  * (1024 bytes each) and 2 (952 bytes) is written as 1, 0, 2. A pair whose second chunk is
	  * short keeps its order, so a 1500-byte file is copied unchanged.
	  */
	 public  static void encrypt() throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
	    {
	    	    
	     try
	     {
		    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	    	System.out.println("Enter original file name path");
	    	String filename = in.readLine();
		    FileInputStream fis = new FileInputStream(filename);
		    String filename_enc = filename.replace(".mp4","_encrypt.mp4");
		    FileOutputStream fos = new FileOutputStream(filename_enc);
		    byte[] b = new byte[1024];
		    byte[] beven=new byte[1024];
	    	 byte[] bodd=new byte[1024];
	    	 int i;
	    	 int count=1;
	    
	    	 // Counting pass: count starts at 1, rises once per read that returned data and is
	    	 // reduced by one after the loop. It therefore equals the chunk count: 3 for 3000
	    	 // bytes, 0 for an empty file.
	    	 for(i = fis.read(b);i!=-1;count++)
	    	 {
	    		i= fis.read(b);  
	    		 
	    	 }
	    	 fis.close();
	    	 count = count-1;
	    	 FileInputStream fis1 = new FileInputStream(filename);
	    	 for(int j=0;j<count;j++)
			    {
			    	if(j%2==0)
			    	{
			    		i=fis1.read(beven);
			    		
			    	}
			    	else
			    	{
			    		i=fis1.read(bodd);
			    		
			    	}
			    	
			    	if((j!=0)&&(i==1024)&&(j%2!=0))
			    	{
			    		fos.write(bodd,0,i);
			    		fos.write(beven,0,i);
			    	}
			    	
			    	
			    	else if(((i!=1024)||(j==count-1))&&(j%2==0))
			    	{
			    		fos.write(beven,0,i);
			    	}
			    	else if((i!=1024)&&(j%2!=0))
			    	{
			    		fos.write(beven);
			    		fos.write(bodd,0,i);
			    	}
			    	
			    }
	    	 
	    	 fis1.close();
		    fos.flush();
	    	 fos.close();
		     }
		  
	        catch (Exception e)
	                {
	        	 throw e;
	                }
	        
	        
	        
	    }
	 
	 /**
	  * Reverses encryptAES by reading through a decrypting CipherInputStream in 2048-byte pieces;
	  * the original comes back only with the Seedvalue that encrypted the file.
	  */
	 public static void decryptAES(String Encrypt_FilePath,String Decrypt_FilePath) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
	   		    {
		 FileInputStream fis = new FileInputStream(Encrypt_FilePath);
		  
		    FileOutputStream fos = new FileOutputStream(Decrypt_FilePath);
		    			    	  
		        SecretKeySpec skeySpec = new SecretKeySpec(Seedvalue.getBytes(),"AES");
		        Cipher cipher = Cipher.getInstance("AES");
		       
		        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		       CipherInputStream cis = new CipherInputStream(fis, cipher);
		        int b;
		        byte[] d = new byte[2048];
		        
		        while((b = cis.read(d)) != -1) {
		            fos.write(d, 0, b);
		        }
		        fos.flush();
		        fos.close();
		        cis.close();
		    }
	 /**
	  * Undoes encrypt by swapping the pairs again. Each pair's first chunk goes into bodd and its
	  * second into beven, so writing beven then bodd restores the original order; unpaired and
	  * short chunks are handled as in encrypt.
	  */
	 public static void decrypt(String Encrypt_FilePath,String Decrypt_FilePath) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
	   		    {
		 FileInputStream fis = new FileInputStream(Encrypt_FilePath);
		  
		  	  FileOutputStream fos = new FileOutputStream(Decrypt_FilePath);
		  	  	  
		  	  byte[] b = new byte[1024];
				    byte[] beven=new byte[1024];
			    	byte[] bodd=new byte[1024];
			    	int i;
			    	int count=1;
			    
			    	 for(i = fis.read(b);i!=-1;count++)
			    	 {
			    		i= fis.read(b);  
			    		 
			    	 }
			    	 fis.close();
			    	 count = count-1;
			    	 FileInputStream fis1 = new FileInputStream(Encrypt_FilePath);
			    
			    	 
			    	 for(int j=0;j<count;j++)
					    {
					    	
					    	if(j%2==0)
					    	{
					    		i=fis1.read(bodd);
					    		
					    	}
					    	else
					    	{
					    		i=fis1.read(beven);
					    		
					    	}
					    	
					    	
					    	if((j!=0)&&(j%2!=0)&&(i==1024))
					    	{
					    		
					    		fos.write(beven,0,i);
					    		fos.write(bodd,0,i);
					    	}
					    	
					    	
					    	else if(((i!=1024)||(j==count-1))&&(j%2==0))
					    	{
					    		fos.write(bodd,0,i);
					    	}
					    	else if((i!=1024)&&(j%2!=0))
					    	{
					    		fos.write(bodd);
					    		fos.write(beven,0,i);
					    	}
					    	
					    }
			    	 
			    	 fis1.close();
				    fos.flush();
			    	 fos.close();
		    }
}
