<%@ page contentType="text/html; charset=UTF-8"
    import="com.dornemex.eas.cp.eip.fts.FullTextModuleEnum, com.dornemex.eas.cp.eip.fts.utils.Utils" %>
<html>
<head><title>Full-text search</title></head>
<body>
<form action="search.do" method="get">
  <input type="hidden" name="method" value="normalSearch"/>
  <input type="hidden" name="pageno" value="0"/>
  <p><input type="text" name="keyWord" size="40"/> <input type="submit" value="Search"/></p>
  <p>
    <label><input type="checkbox" name="gategory" value="ALL" checked="checked"/><%= Utils.ALL_GATEGORY %></label>
<% FullTextModuleEnum[] modules = FullTextModuleEnum.values();
   for (int i = 0; i < modules.length; i++) { %>
    <label><input type="checkbox" name="gategory" value="<%= modules[i].getValue() %>"/><%= modules[i] %></label>
<% } %>
  </p>
  <p>Page size <input type="text" name="pageSize" value="10" size="3"/></p>
</form>
</body>
</html>
