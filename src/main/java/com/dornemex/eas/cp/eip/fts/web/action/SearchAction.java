/*
 * Struts dispatch action for the full-text search pages. One method forwards to the search page.
 * The other builds search parameters from the form, sets up a SearchManager with the current
 * context, default org and user, fetches one page of results and leaves them in the session.
 * Paging state travels through the form's pageno, which is replaced after each search by the
 * manager's current record, and through the session flags isStart and isEnd.
 */
package com.dornemex.eas.cp.eip.fts.web.action;

import com.dornemex.bos.Context;
import com.dornemex.bos.dao.ormapping.ObjectUuidPK;
import com.dornemex.eas.base.permission.UserInfo;
import com.dornemex.eas.cp.common.web.util.WebContextUtil;
import com.dornemex.eas.cp.eip.fts.app.SearchException;
import com.dornemex.eas.cp.eip.fts.app.SearchManager;
import com.dornemex.eas.cp.eip.fts.app.SearchParameters;
import com.dornemex.eas.cp.eip.fts.web.form.SearchForm;
import com.dornemex.eas.util.app.ContextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class SearchAction extends DispatchAction {

	/**
	 * 查询首页
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward normalSearchPage(ActionMapping mapping,ActionForm form,HttpServletRequest request, HttpServletResponse response){
		return mapping.findForward("normalSearch");
	}
	
	/**
	 * Trims in place, so the caller's array, here the form's category array, is changed; a null
	 * element would throw.
	 */
	public void trim(String []strs){
		if(strs==null||strs.length<1){
			return;
		}else{
			for(int i=0;i<strs.length;i++){
				strs[i]=strs[i].trim();
			}
		}
	}
	
	/**
	 * 执行查询
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward normalSearch(ActionMapping mapping,ActionForm form,HttpServletRequest request, HttpServletResponse response)throws SearchException{
		SearchForm searchForm=(SearchForm)form;
	    //根据关键字查询哪些字段 过多的字段用情况下反而是一个累赘
		//keyword表示使用关键字到keyword字段上去找
		ArrayList fieldList=new ArrayList();
		fieldList.add("keyWord");
		fieldList.add("title");
		fieldList.add("content");//content表示在文章的内容中也找
		fieldList.add("createuser");
		fieldList.add("lastUpdateUser");
		//在哪些分类划分中查找
		List gategoryList=null;
		String[] gategorys=searchForm.getGategory();
		trim(gategorys);
		if(gategorys!=null&&gategorys.length>0){
			gategoryList=Arrays.asList(searchForm.getGategory());
			// "ALL" or an entry that is blank after trimming widens the search to every category,
			// which is passed on as null.
			if(gategoryList.contains("ALL")||gategoryList.contains("")){
				//查询所有的分类系统
				gategoryList=null;
			}
		} 

		//查询参数
		SearchParameters param=new SearchParameters(searchForm.getKeyWord(),fieldList,gategoryList,false,null);
		System.out.println("%%%%%%%%serach,SearchParameters:"+param);

		//搜索管理器
		SearchManager searchManager=new SearchManager();
		Context ctx = WebContextUtil.getEasContext(request);
		searchManager.setContext(ctx);
		UserInfo userInfo = ContextUtil.getCurrentUserInfo(ctx);
		//设置权限机构
		searchManager.setOrgPK(new ObjectUuidPK(userInfo.getDefOrgUnit().getId()));
		// Context, org and user must all be set before searchNext runs the search.
		searchManager.setUserPK(new ObjectUuidPK(userInfo.getId()));
		

		// searchNext runs the search and sets the result list, category list and paging flags in
		// the session before the forward.
		searchNext( request,  gategoryList, param,  searchManager,ctx,searchForm);
		return mapping.findForward("listSucess");
	}
	
	
	
	/**
	 * Runs one search and stores the list and category list in the session, leaving pageno and the
	 * isStart and isEnd flags as they were.
	 */
	private void searchPage(HttpServletRequest request,List gategoryList,SearchParameters param,SearchManager searchManager,Context ctx,SearchForm searchForm)throws SearchException{
		int pageno=searchForm.getPageno();
		int pageSize=searchForm.getPageSize();
		//系统返回结果
		ArrayList list=searchManager.search(ctx.getAIS(),param,pageno,pageSize);

		System.out.println("list.size"+list.size());
		request.getSession().setAttribute("listBean", list);

		if(gategoryList!=null&&gategoryList.size()>0){
			request.getSession().setAttribute("gategoryList", gategoryList);
		}else{
			request.getSession().setAttribute("gategoryList", null);
		}
	}

	private void searchNext(HttpServletRequest request,List gategoryList,SearchParameters param,SearchManager searchManager,Context ctx,SearchForm searchForm)throws SearchException{
		int pageno=searchForm.getPageno();
		int pageSize=searchForm.getPageSize();
		//系统返回结果
		ArrayList list=searchManager.search(ctx.getAIS(),param,pageno,pageSize);
		
		
		
		// isStart is true only when this request starts at pageno 0 and the manager reports a
		// current record above 0.
		if(searchManager.getCurrRecored()>0&&pageno==0){
			request.getSession().setAttribute("isStart", "true");
		}else{
			request.getSession().setAttribute("isStart", "false");
		}

		System.out.println("%%%%%%%%serach,result:list:"+list);
		
		// The next request continues from the manager's current record. If the manager reports 10
		// of 25, isEnd below is false and the next search starts at 10.
		searchForm.setPageno(searchManager.getCurrRecored());
		request.getSession().setAttribute("listBean", list);
		
		// isEnd is set once the current record equals the total size, including 0 of 0 for an
		// empty result.
		if(searchManager.getCurrRecored()==searchManager.getTotalSize()){
			request.getSession().setAttribute("isEnd", "true");
		}else{
			request.getSession().setAttribute("isEnd", "false");
		}

		// Setting null removes the attribute from the session, so a search over all categories
		// clears any earlier category list.
		if(gategoryList!=null&&gategoryList.size()>0){
			request.getSession().setAttribute("gategoryList", gategoryList);
		}else{
			request.getSession().setAttribute("gategoryList", null);
		}
		
	}
	
	
}
