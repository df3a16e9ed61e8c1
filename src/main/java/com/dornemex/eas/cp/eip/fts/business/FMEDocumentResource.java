/*
 * Indexes every row of T_FME_Document. When a text extractor exists for a file's extension, the
 * file is fetched from its FTP server. For each such row, getFile looks the server up in a map
 * built by getFtpInfo, downloads the file to a local path under the eas.deploy system property,
 * and fileToByte reads the bytes back. That local path is kept in localDirectoryAndFileName so
 * query can delete the copy once the row is done.
 */
package com.dornemex.eas.cp.eip.fts.business;

import com.dornemex.bos.Context;
import com.dornemex.eas.base.fme.app.DocumentFactory;
import com.dornemex.eas.base.fme.ftp.FMEFtpFactory;
import com.dornemex.eas.base.fme.ftp.FtpConfig;
import com.dornemex.eas.base.fme.ftp.IFMEFtp;
import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;
import com.dornemex.eas.cp.eip.fts.app.BusinessDataObject;
import com.dornemex.eas.cp.eip.fts.documents.I_TextExtractor;
import com.dornemex.eas.cp.eip.fts.documents.RichTextDocumentManager;
import com.dornemex.eas.cp.eip.fts.utils.FtsContext;
import com.dornemex.eas.cp.eip.fts.utils.Utils;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class FMEDocumentResource extends BusinessResource{
	Logger logger =Logger.getLogger("com.dornemex.eas.cp.eip.fts.business.FMEDocumentResource");

	/**
	 * Written by getFile and read by query. It holds the latest download target, e.g.
	 * "<eas.deploy>/fts.pdf".
	 */
	private String localDirectoryAndFileName=null;

	public FMEDocumentResource(){
		fullTextModuleEnum =FullTextModuleEnum.FME;	
	}

	/**
	 * Any exception stops the loop and is logged at info level, and the objects built so far are
	 * returned.
	 */
	protected List query(Context context, FtsContext ctx) {
		List list = new ArrayList();
		BusinessDataObject dataObj = null;
		try{
			DocumentFactory.getLocalInstance(context);
			IRowSet documentRowSet = DbUtil.executeQuery(context, 
							"select FDocumentID,FName,FPath,FDescription,FOperdate,FServerID from T_FME_Document");
			RichTextDocumentManager richTextDocumentManager =new RichTextDocumentManager();
			I_TextExtractor textextractor = null;
			String content = null;
			while(documentRowSet.next()){				
				dataObj = new BusinessDataObject();
				dataObj.setUuid(documentRowSet.getString("FDocumentID"));
				// The keyword is the module alias, so it is the same for every document.
				dataObj.setKeyWord(fullTextModuleEnum.getAlias(this.context.getLocale()));

				// The title is FDescription passed through getTitle, e.g. "C:\docs\plan.doc" gives
				// "plan", followed directly by the alias with no space.
				String documentTitle = new StringBuffer().append(
						StringUtils.defaultString(getTitle(documentRowSet.getString("FDescription")))).
						append(StringUtils.defaultString(fullTextModuleEnum.getAlias(this.context.getLocale())))
						.toString(); //标题为对应FME的文件名称
				dataObj.setTitle(documentTitle);

				String fileName = documentRowSet.getString("FName");
				String path = documentRowSet.getString("FPath");
				String fileType = getFileType(fileName);
				// The extension picks the extractor. When none matches, no download happens and
				// the title is used as the content.
				textextractor = richTextDocumentManager.getTextExtractor(fileType);
				if(textextractor != null){
					//通过FServerID 去数据库里面查询到对应的服务器信息,    
					//组成FtpConfig 类型,连接到服务器,取得文件流.
					String serverId = documentRowSet.getString("FServerID");
					byte[] records = getFile(serverId,path,fileName,fileType);   				   

					// The downloaded bytes pass through Utils.unpack before text extraction.
					dataObj.setContent(new StringBuffer().append(StringUtils.defaultString(content)).append(textextractor.
							extractText(Utils.unpack(records)).getContent()).toString());
				}else{
					dataObj.setContent(documentTitle);
				}
				//删除本地被建立索引的文件
				if(localDirectoryAndFileName != null)
					deleteFile( localDirectoryAndFileName);
				dataObj.setPath(new StringBuffer().append("/easGui?DocumentID=").append(documentRowSet.getString("FDocumentID")).toString());

				dataObj.setGategory(fullTextModuleEnum.getValue());
				dataObj.setPeritemName("EnrollBill_View");
				dataObj.setCreateTime(documentRowSet.getTimestamp("FOperdate"));
				list.add(dataObj);	
			}

		}catch (Exception e) {
			logger.info("\u951f\u4fa5\u7889\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u4fa5\u7889\u62f7\u951f\u65a4\u62f7b\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7 :",e);
		}
		return list;
	}
	/**
	 * Takes the text between the last backslash and the last dot. For "a\b.txt": start 2, end 3,
	 * giving "b". With no dot, end -1 is below start, so the rest of the string is kept. For
	 * "x.y\z", end 1 is below start 4, giving "z".
	 */
	private String getTitle(String name){	
		if(name == null) return null;
		int start = name.lastIndexOf("\\")+1;
		int end = name.lastIndexOf(".");
		if(end < start) end = name.length();
		String title = name.substring(start,end );	   	
		return title;
	}
	/**
	 * Takes the text after the last dot, e.g. "a.b.pdf" gives "pdf". With no dot, lastIndexOf
	 * returns -1, start becomes 0, and the whole name is returned.
	 */
	private String getFileType(String name){	
		int start = name.lastIndexOf(".")+1;
		String fileType = name.substring(start);			
		return fileType;
	}
	/**
	 * 通过serverID 得到文件的字节数组
	 * @param serverId  ftp服务器号码
	 * @param path  FME 文件路径	           
	 * @param fileName FME 文件名
	 * @return 文件字节数组
	 */
	private byte[] getFile(String serverId,String path,String fileName,String filetype){
		// Rebuilds the whole server map on each call, which means one extra query for every
		// document that has an extractor.
		byte[] records = null;
		Map ftpInfoMap = getFtpInfo();
		String ftpInfoStr = ftpInfoMap.get(serverId).toString();
		// Indexes 0 to 3 must follow the host;port;user;password order that getFtpInfo joins.
		String[] ftpInfoArr = ftpInfoStr.split(";");
		String serverHost = ftpInfoArr[0];
		int serverPort = Integer.parseInt(ftpInfoArr[1]);
		String serverUser = ftpInfoArr[2];
		String serverPswd = ftpInfoArr[3];

		FtpConfig serverInfo = new FtpConfig();
		serverInfo.setFtpid(serverId);
		serverInfo.setHost(serverHost);
		serverInfo.setPort(serverPort);
		serverInfo.setUsername(serverUser);
		serverInfo.setPassword(serverPswd);
		serverInfo.setIsDefault(1);

		IFMEFtp ftpService =FMEFtpFactory.getFMEFtpInstanceWithFtpConfig(serverInfo);

		//文件服务器上面文件路径
		String ftpDirectoryAndFileName= new StringBuffer().append(path).append(fileName).toString();
		//本地服务器文件路径
		localDirectoryAndFileName=new StringBuffer().append(System.getProperty("eas.deploy")).append(File.separator).append("fts.").append(filetype).toString();
		File f = null;
		try{
			// A false result or an exception leaves f null, so the method returns null.
			boolean result = ftpService.downloadStreamByFileName(ftpDirectoryAndFileName, localDirectoryAndFileName);  
			//如果下载文件成功,将FTP文件下载地址转化成 byte
			if(result){
				f=new File(localDirectoryAndFileName);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(f!=null){//下载文件到本地成功,转化成byte数组,建立全文索引
			//将文件转化为byte数组类型
			records = fileToByte(f);
			
		}else{
			System.out.println("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7\u951f\u9636\u7b79\u62f7\u951f\u5c4a\u5e38");
		}
		return records;
	}
	private Map getFtpInfo(){	  
		Map ftpInfoMap = new HashMap();
		try{
			IRowSet ftpRowSet = DbUtil.executeQuery(context, 
			"select FServerHost,FServerPort,FServerUser,FServerPswd,FServerID from T_FME_FtpServer");			
						
			while(ftpRowSet.next()){
				StringBuffer sb = new StringBuffer();
				String serverId = ftpRowSet.getString("FServerID");
				String FServerHost = ftpRowSet.getString("FServerHost");
				// The port is read with getInt and turned into text so getFile can parse it back
				// with parseInt.
				String FServerPort = String.valueOf(ftpRowSet.getInt("FServerPort"));
				String FServerUser = ftpRowSet.getString("FServerUser");
				String FServerPswd =ftpRowSet.getString("FServerPswd");
				sb.append(FServerHost).append(";").append(FServerPort).append(";").append(FServerUser).append(";").append(FServerPswd);					
				// If two rows share a server id, the later row replaces the earlier one.
				ftpInfoMap.put(serverId, sb.toString());				
			}
		}catch (Exception e) {
			logger.info("\u951f\u65a4\u62f7\u53d6FTP\u951f\u65a4\u62f7\u606f\u5931\u951f\u65a4\u62f7:",e);
		}
		return ftpInfoMap;
	}
	//将文件转化为字节数组
	private byte[] fileToByte(File f){
		// Copies the file in 1000-byte chunks until read returns -1. On IOException, b stays null
		// and null is returned.
		byte[] b = null;
		if (f == null)
			return null;
		try{		
			FileInputStream in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] buffer = new byte[1000];
			int n;
			while ((n = in.read(buffer)) != -1){
				out.write(buffer, 0, n);		
			}
			in.close();
			out.close();
			b = out.toByteArray();
		}catch (IOException e) {
		}
		return b;
	}	
	private void deleteFile(String fileName){
		File   file = new File(fileName);  		
		// Deletes only if the file exists, and the result of delete is not checked.
		if   (file.exists())   {    
			file.delete();               
		}
	}
}
