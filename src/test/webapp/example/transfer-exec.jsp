<%@ page import="com.garnonia.pafa.bind.map.Bean2Map, com.garnonia.pafa.web.model1.AjaxResult, java.util.Map" %><%@ taglib uri="http://pafa.garnonia.com/tags" prefix="pafa" %>
<%-- the request defined on transfer.jsp: binds and checks the parameters, runs the transfer action, answers its model --%>
<pafa:bindForm var="form" bindClass="com.garnonia.pafa.example.TransferForm"/>
<pafa:actionInvoker beanName="transfer" resultVar="result"><%
  ((Map) request.getAttribute("ACTION_IVK_PARAMS")).putAll((Map) Bean2Map.toMap(request.getAttribute("form")));
%></pafa:actionInvoker>
<% AjaxResult.getByRequest(request).putAll((Map) request.getAttribute("result")); %>
