/*
 * Static helpers for the full-text search module. They sort BOS ids into search categories by
 * length and embedded object type, strip what follows a semicolon, build the index folder path
 * under EAS_HOME, format exception details and map attachment type names to short extensions. They
 * also unpack stored file bytes. readMagic and unpack share one stream in order: readMagic
 * consumes the header and returns the payload length, then unpack inflates the GZIP body that
 * follows it.
 */
package com.dornemex.eas.cp.eip.fts.utils;

import com.dornemex.bos.ContextUtils;
import com.dornemex.bos.util.BOSObjectType;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;
import com.dornemex.eas.util.EASCommonResource;
import com.dornemex.eas.util.ExceptionUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.lang.SystemUtils;

public class Utils {

	/**
	 * Resolved once at class load from the resource bundle, using the locale of the environment at
	 * that moment.
	 */
	public static String ALL_GATEGORY=EASCommonResource.getString("com.dornemex.eas.cp.eip.fts.ftsearch","allGategory",ContextUtils.getLocaleFromEnv());
	//第一个数字为0表示未处理,为1表示已处理
	public static String NEEDINDEX="0";
	public static String NOTINDEX="1";
	
    /**
     * 判断是一个BOSID的长度标志
     * 
     * @param id
     * @return
     */
    public static boolean isValidBosId(String id) {
        // Only the length is checked, not the characters: 44 and 28 are the two accepted lengths,
        // and null gives false.
        return (id != null && (id.length() == 44 || id.length() == 28));
    }
    
    /**
     * 获取纯BOSID，如一个有附加标志的BOSID呢“DF4721830000131800021650E6D7CFA9;cmo://xxxx”，获取到DF4721830000131800021650E6D7CFA9
     * @param id
     * @return
     */
    public static String getBosId(String id) {
    	// A null id throws here. Only a semicolon after the first character splits the id; with
    	// one at index 0, e.g. ";abc", the whole string is returned unchanged.
    	int index=id.indexOf(";");
    	if(index>0){
    		return id.substring(0,index);
    	}
    	return id;

    }
    
    
    /**
     * 根据id获取id所在的系统
     * @param id
     * @return
     */
    public static String getGategoryById(String id){
    	// Null or empty ids get an empty category rather than OTHER.
    	if(id==null||id.equals("")){
    		return "";
    	}
    	
    	if(Utils.isValidBosId(id)){
    		String cms="8612C308";
    		String perresume="C7E914D9";//人事
    		String fme="E2379C70";//网上费用
    		 // The hex codes above are compared with the object type embedded in the id, and each
    		 // branch reads the id again through BOSUuid.read; an id of valid length that matches
    		 // none of the three falls through to OTHER.
    		 if(BOSUuid.read(id).getType().equals(new BOSObjectType(cms))){
    			 return FullTextModuleEnum.CMS.getValue();
    		 }else if(BOSUuid.read(id).getType().equals(new BOSObjectType(perresume))){
    			 return FullTextModuleEnum.PERRESUME.getValue();
    		 }else if(BOSUuid.read(id).getType().equals(new BOSObjectType(fme))){
    			 return FullTextModuleEnum.FME.getValue();
    		 }
    	}
    	
    	return FullTextModuleEnum.OTHER.getValue();
    }

    /**
     * 获取索引文件夹的全路径
     * @param dbCenterName 
     */
    public static String getIndexDbPath(String dbCenterName){
    	try{
    		StringBuffer bf=new StringBuffer();
    		// If EAS_HOME is unset, getProperty returns null and StringBuffer appends the text
    		// "null". Example: EAS_HOME /opt/eas and dbCenterName db1 with a Unix separator give
    		// /opt/eas/server/properties/workspace/portal/index/db1.
    		bf.append(System.getProperty("EAS_HOME"));
    		bf.append(SystemUtils.FILE_SEPARATOR);
    		bf.append("server");
    		bf.append(SystemUtils.FILE_SEPARATOR);
    		bf.append("properties");
    		bf.append(SystemUtils.FILE_SEPARATOR);
    		bf.append("workspace");
    		bf.append(SystemUtils.FILE_SEPARATOR);
    		bf.append("portal");
    		bf.append(SystemUtils.FILE_SEPARATOR);
    		bf.append("index");
    		String baseIndexFold=bf.toString();
    		String dbCenterIndexFold=new StringBuffer().append(baseIndexFold).append(SystemUtils.FILE_SEPARATOR).append(dbCenterName).toString();
    		return dbCenterIndexFold;
    	}catch(Exception e){
        	// Fallback when building the path throws; the separator after /home/index still comes
        	// from the platform.
        	return new StringBuffer().append("/home/index").append(SystemUtils.FILE_SEPARATOR).append(dbCenterName).toString();
    	}
    	
    }
    
    
    /**
     * 构造异常信息堆栈
     * @param exc
     * @return
     */
    public static String buildDetail(Throwable exc){
    	StringBuffer detail = new StringBuffer();
		// A null message is appended as the text "null", and the line separator puts the stack
		// trace on the lines after it.
		detail.append(exc.getMessage());
		detail.append(System.getProperty("line.separator"));
		detail.append(ExceptionUtil.getExcLinkStackTrace(exc));
		return detail.toString();
    }
    /**
     * 根据文档类型获取对应的文档类型简称
     * @return
     */
    public static String mapType(String type,int contentType){
    	// Unmatched types return an empty string, never null.
    	String rtnVal = "";

		// type must not be null, since every test calls type.equals on it. contentType matters
		// only for this first group of names: 1 to 4 give html, doc, xls and pdf, and any other
		// value gives html.
		if (type.equals(".b")||type.equals("b")||type.equals("\u93c8\ue046\u7161\u93c2\u56e6\u6b22\u7eeb\u8bf2\u7037\u951b\ufffd.b\u951b\ufffd")||type.equals("\u93c8\ue046\u7161\u93c2\u56e6\u6b22\u7eeb\u8bf2\u7037\u951b\ufffd.html\u951b\ufffd")||type.equals("\u93c8\ue046\u7161\u93c2\u56e6\u6b22\u7eeb\u8bf2\u7037\u951b\ufffd.body\u951b\ufffd")) {

			switch (contentType) {
			case 1:
				rtnVal = "html";
				break;
			case 2:
				rtnVal = "doc";
				break;
			case 3:
				rtnVal = "xls";
				break;
			case 4:
				rtnVal = "pdf";
				break;
			default: {
				rtnVal = "html";
				break;
			}

			}

		} else if (type.equals(".java") || type.equals("TEXT \u93c2\u56e8\u6e70\u93c2\u56e6\u6b22")) {
			rtnVal = "txt";
		}  else if (type.equals(".doc") || type.equals("Microsoft Word \u93c2\u56e8\u3002")||type.equals("\u93c8\ue046\u7161\u93c2\u56e6\u6b22\u7eeb\u8bf2\u7037\u951b\ufffd.docx\u951b\ufffd")||type.equals("\u93c8\ue046\u7161\u93c2\u56e6\u6b22\u7eeb\u8bf2\u7037\u951b\ufffd.DOC_FOFFICE\u951b\ufffd")) {
			rtnVal = "doc";
		} else if (type.equals(".excel")||type.equals("\u93c8\ue046\u7161\u93c2\u56e6\u6b22\u7eeb\u8bf2\u7037\u951b\ufffd.xlsx\u951b\ufffd")||type.equals("Microsoft Excel \u741b\u3126\u7278")) {
			rtnVal = "xls";
		} else if (type.equals("\u93c8\ue046\u7161\u93c2\u56e6\u6b22\u7eeb\u8bf2\u7037\u951b\ufffd.pdf\u951b\ufffd")||type.equals("\u93c8\ue046\u7161\u93c2\u56e6\u6b22\u7eeb\u8bf2\u7037\u951b\ufffd.PDF\u951b\ufffd")||type.equals("\u93c8\ue046\u7161\u93c2\u56e6\u6b22\u7eeb\u8bf2\u7037\u951b\ufffd.4\u951b\ufffd")) {
			rtnVal = "pdf";
		} 
		
		
		return rtnVal;
    }
    
    public static String formatType(String type,int contentType){
    	// Example: formatType(".doc", 0) maps to doc, wraps it as [doc] and upper-cases it to
    	// [DOC]; an unknown type gives [].
    	type=Utils.mapType(type,contentType);
		type=new StringBuffer().append("[").append(type).append("]").toString();
		type=type.toUpperCase();
		return type;
    }

    
     /**
      * Packed data starts with these characters, then a four-byte big-endian payload length, then
      * the GZIP stream.
      */
     public static final String MAGICCODE = "###PACKER4.0.1###";
     public static byte[] unpack(byte[] source) throws IOException {
       // Null or empty input gives null, not an empty array.
       if ((source == null) || (source.length < 1))
         return null;
       ByteArrayInputStream bin = new ByteArrayInputStream(source);

       int count = readMagic(bin);
       // Without the header the bytes are returned unchanged, as data that was never packed.
       if (count == Integer.MAX_VALUE) {
         bin.close();
         return source;
       }
       // A truncated length, or a length of zero or below (a set top bit makes the int negative),
       // yields null.
       if (count < 1) {
         bin.close();
         return null;
       }
       GZIPInputStream zin = new GZIPInputStream(bin);
       byte[] res = new byte[count];
       int num = 0;
       while (true) {
         // Reads at most 4096 bytes per call into the next free part of res; once num reaches
         // count, len is 0, read returns 0 and the loop ends.
         int len = count - num;
         if (len < 0)
           break;
         if (len > 4096)
           len = 4096;
         int n = zin.read(res, num, len);
         if (n <= 0)
           break;
         num += n;
       }

       zin.close();
       bin.close();
       // A stream that ends before count bytes gives null, so the result is either the full
       // declared length or nothing.
       return num != count ? null : res;
     }

     private static int readMagic(ByteArrayInputStream input) {
       if (input == null)
         return 0;
       int len = MAGICCODE.length();
       for (int m = 0; m < len; m++) {
         // Each header byte is compared as a char; at end of stream read returns -1, which casts
         // to 0xFFFF and never matches, so input shorter than the header is also treated as
         // unpacked.
         if (MAGICCODE.charAt(m) != (char)input.read()) {
           return Integer.MAX_VALUE;
         }
       }
       int res = 0;
       // Builds the length big-endian: bytes 00 00 10 00 give 4096. Running out of bytes returns
       // 0, which unpack turns into null.
       for (int i = 0; i < 4; i++) {
         int sz = input.read();
         if (sz < 0)
           return 0;
         if (i > 0) {
           res <<= 8;
         }
         res |= sz;
       }
       return res;
     }

}
