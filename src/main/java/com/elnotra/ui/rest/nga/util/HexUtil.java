/*
 * Converts between byte arrays and uppercase hex text using Apache Commons Codec. The offset
 * variants copy the requested slice and then encode it whole. The delimiter variant splits the
 * encoded text into two-character pairs.
 */
package com.elnotra.ui.rest.nga.util;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.DecoderException;

public class HexUtil 
{

	public static byte[] decodeHex(String data) 
	{
		// Stays null when decoding fails, so odd-length or non-hex input returns null instead of
		// throwing.
		byte out[] = null;
		try 
		{
			out = Hex.decodeHex(data.toCharArray());
		
		} catch (DecoderException e) 
		{
			// invalid hex input yields null
		}
		return out;
	}
	
	public static String encodeHexString(byte[] data)
	{
		return new String(Hex.encodeHex(data, false));
	}
	
	public static String encodeHexString(byte[] data, int offset, int length)
	{
		byte[] tmp = new byte[length];
		// Throws an index exception when offset plus length runs past the end of data.
		System.arraycopy(data, offset, tmp, 0, tmp.length);
		return encodeHexString(tmp);
	}

	public static String encodeHexString(byte[] data, int offset, int length, String delim)
	{
		byte[] tmp = new byte[length];
		System.arraycopy(data, offset, tmp, 0, tmp.length);
		return encodeHexString(tmp, delim);
	}
	
	public static String encodeHexString(byte data[], String delim)
	{
		StringBuilder sb = new StringBuilder();
		if(data==null || data.length==0)
		{
			return sb.toString();
		}
		
		char[] temp = encodeHexString(data).toCharArray();
		
		// Steps one byte, which is two hex chars, at a time. For example, {0x0A, 0xFF} with ":"
		// gives "0A:FF". A null delim joins the pairs with nothing between them.
		for(int i=0; i<temp.length-1; i+=2)
		{
			if(delim!=null && i!=0 && i%2==0)
			{
				sb.append(delim);
			}
			sb.append(temp[i]);
			sb.append(temp[i+1]);
		}
		
		return sb.toString();
	}
	
}
