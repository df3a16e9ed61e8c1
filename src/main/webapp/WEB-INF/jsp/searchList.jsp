<%@ page contentType="text/html; charset=UTF-8"
    import="java.net.URLEncoder, java.util.Iterator, org.apache.commons.lang.StringEscapeUtils,
            org.apache.commons.lang.StringUtils, com.dornemex.eas.cp.eip.fts.app.SearchResult,
            com.dornemex.eas.cp.eip.fts.app.SearchResultList, com.dornemex.eas.cp.eip.fts.web.form.SearchForm" %>
<%! private String esc(String text) {
	return StringEscapeUtils.escapeHtml(StringUtils.defaultString(text));
} %>
<% SearchResultList list = (SearchResultList) session.getAttribute("listBean");
   SearchForm form = (SearchForm) request.getAttribute("searchForm"); %>
<html>
<head><title>Search results</title></head>
<body>
<p><%= list.getHitCount() %> hits for <b><%= esc(form.getKeyWord()) %></b></p>
<% for (Iterator it = list.iterator(); it.hasNext();) {
     SearchResult result = (SearchResult) it.next(); %>
<div>
  <p><a href="<%= esc(result.getPath()) %>"><%= esc(result.getTitle()) %></a> [<%= esc(result.getGategory()) %>]</p>
  <p><%= StringUtils.defaultString(result.getExcerpt()) %></p>
  <p><%= esc(result.getCreateUser()) %> <%= esc(result.getDateCreated()) %> <%= esc(result.getDateLastModified()) %></p>
</div>
<% }
   if ("false".equals(session.getAttribute("isEnd"))) {
     StringBuffer next = new StringBuffer("search.do?method=normalSearch&keyWord=")
         .append(URLEncoder.encode(form.getKeyWord(), "UTF-8"));
     String[] gategory = form.getGategory();
     for (int i = 0; gategory != null && i < gategory.length; i++) {
       next.append("&gategory=").append(URLEncoder.encode(gategory[i], "UTF-8"));
     }
     next.append("&pageSize=").append(form.getPageSize()).append("&pageno=").append(form.getPageno()); %>
<p><a href="<%= esc(next.toString()) %>">Next page</a></p>
<% } %>
<p><a href="search.do?method=normalSearchPage">New search</a></p>
</body>
</html>
