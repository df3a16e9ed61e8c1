/*
 * Serves one attachment's file to the browser. execute takes the downloadId parameter, and
 * download loads that attachment and checks read permission through the first business object it
 * is linked to. download then sets the file name header and writes the unpacked bytes straight to
 * the response, so execute returns null and Struts forwards nowhere. getAttacheIDs collects
 * attachment ids from association rows matched by business object id; download calls it and only
 * prints the result.
 */
package com.dornemex.eas.cp.eip.fts.web.action;

import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.entity.SelectorItemCollection;
import com.dornemex.bos.metadata.entity.SelectorItemInfo;
import com.dornemex.bos.metadata.query.util.CompareType;
import com.dornemex.eas.base.attachment.AttachmentFactory;
import com.dornemex.eas.base.attachment.AttachmentInfo;
import com.dornemex.eas.base.attachment.BoAttchAssoCollection;
import com.dornemex.eas.base.attachment.BoAttchAssoFactory;
import com.dornemex.eas.base.attachment.BoAttchAssoInfo;
import com.dornemex.eas.base.attachment.IAttachment;
import com.dornemex.eas.base.attachment.IBoAttchAsso;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.cp.common.web.util.WebContextUtil;
import com.dornemex.eas.cp.eip.fts.app.FtsPermissionManager;
import com.dornemex.eas.cp.eip.fts.app.IFtsPermission;
import com.dornemex.eas.cp.eip.fts.app.SearchManager;
import com.dornemex.eas.cp.eip.fts.utils.Utils;
import com.dornemex.eas.util.app.ContextUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DownloadAction extends Action{
	protected static Logger logger = Logger.getLogger("com.dornemex.eas.cp.eip.fts.web.action.DownloadAction");

	public DownloadAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		String attachid = request.getParameter("downloadId");
		
		System.out.println("************************downloadId:"+attachid);

		
		// Without a downloadId nothing is written and the response is left empty.
		if(attachid != null)
		{
			download(attachid,request,response);
		}
		
		
		return null;
	}
	
	
	private  String download(String attchID,HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		String name = null;
		String type = null;
		
		try
		{
			// Only these fields are loaded: boAttchAsso.boID feeds the permission check below, and
			// name, simpleName and file build the response.
			SelectorItemCollection sic = new SelectorItemCollection();
			sic.add(new SelectorItemInfo("name"));
			sic.add(new SelectorItemInfo("file"));
			sic.add(new SelectorItemInfo("simpleName"));
			sic.add(new SelectorItemInfo("boAttchAsso.boID"));
			
			IAttachment ia = null;
			
			AttachmentInfo ai = null;
			
			Context ctx = WebContextUtil.getEasContext(request);
			ia = AttachmentFactory.getLocalInstance(ctx);
			ai = (AttachmentInfo)ia.getValue(new ObjectUuidPK(attchID),sic);
			// As in search, the attachment belongs to its first business object, and the permission
			// registered for that object's category decides whether the user may read it.
			if(ai.getBoAttchAsso()!=null&&ai.getBoAttchAsso().size()>0){
				String boId = ai.getBoAttchAsso().get(0).getBoID();
				// The category comes from getGategoryById, so ids outside the three known object
				// types resolve to OTHER.
				IFtsPermission perm = FtsPermissionManager.INSTANCE.getPermission(Utils.getGategoryById(boId));
				// No check is made when the attachment has no association or no permission is
				// registered for the category, and the file is served in those cases.
				if(perm != null){
					SearchManager searchManager = new SearchManager();
					searchManager.setContext(ctx);
					UserInfo userInfo = ContextUtil.getCurrentUserInfo(ctx);
					// The manager gets the context, default org and user the same way SearchAction
					// sets it up before searching, and is then handed to hasReadPermission.
					searchManager.setOrgPK(new ObjectUuidPK(userInfo.getDefOrgUnit().getId()));
					searchManager.setUserPK(new ObjectUuidPK(userInfo.getId()));
					if(!perm.hasReadPermission(ctx, boId, searchManager)){
						// A refused read sends 403 and returns before any header or body is
						// written.
						response.sendError(HttpServletResponse.SC_FORBIDDEN);
						return null;
					}
				}
			}
			
			List idList = this.getAttacheIDs(attchID,ctx);
			
			
			System.out.println("************************idList:"+idList);

			
			
			
			name = ai.getName();
			// With -1 as contentType the .b group of names maps to html. An unknown simpleName
			// gives an empty type: name report with .doc becomes report.doc, but an unknown type
			// gives "report.".
			type = Utils.mapType(ai.getSimpleName(),-1);

			StringBuffer filename = new StringBuffer();
			
			filename.append(name);
			filename.append(".");
			filename.append(type);
			
			String fname = filename.toString();

			response.setContentType("application/*;charset=utf-8");
			// URLEncoder uses form encoding, so spaces in the name become +.
			response.setHeader("Content-Disposition", "inline; filename=\"" + URLEncoder.encode(fname, "UTF-8") + "\"");
			
			// If unpack returns null, write throws and the catch below answers 404 when nothing is
			// committed yet.
			response.getOutputStream().write(Utils.unpack(ai.getFile()));

		}catch(Exception e)
		{
			logger.error(Utils.buildDetail(e));
			// Once bytes have reached the client the status cannot change, so the error is then
			// only logged.
			if(!response.isCommitted()){
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
		}
				
		return null;
		
	}
	
	
	  public List getAttacheIDs(String seleID,Context ctx) throws Exception
	  {
		  IBoAttchAsso boAtt = null;
		  BoAttchAssoInfo info = null;
		  BoAttchAssoCollection cols = null;
		  
		  List dataList = new ArrayList();
		  
		  EntityViewInfo ev = new EntityViewInfo(); 
		  FilterInfo filter = new FilterInfo();
		  // Matches association rows whose boID equals seleID; the mask #0 refers to this single
		  // filter item. No match gives an empty list.
		  filter.getFilterItems().add(new FilterItemInfo("boID",seleID,CompareType.EQUALS));
		  
		  filter.setMaskString(" #0 ");
		  ev.setFilter(filter); 
		  
		  boAtt = BoAttchAssoFactory.getLocalInstance(ctx);
		  cols = boAtt.getBoAttchAssoCollection(ev);
		  
		  Iterator ite = cols.iterator();
		  
		  while(ite.hasNext())
		  {
			  info = (BoAttchAssoInfo)ite.next();
			  dataList.add(info.getAttachment().getId().toString());
		  }
		  
		  return dataList;
	  }
}
