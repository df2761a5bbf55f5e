<%@ page contentType="text/html;charset=UTF-8" session="false" %>
<% response.setStatus(403); %>
<html>
<head><title>403 Forbidden</title></head>
<body><h1>403 Forbidden</h1><p>This request came from a page that is not allowed.</p></body>
</html>
