<%@ page import="com.garnonia.pafa.app.web.servlet.mvc.ACDispatcher, com.garnonia.pafa.example.TransferForm, com.garnonia.pafa.web.model1.AjaxResult" %><%@ taglib uri="http://pafa.garnonia.com/tags" prefix="pafa" %>
<%-- the request defined on transfer.jsp: binds and checks the parameters, runs the transfer action, answers its model --%>
<pafa:bindForm var="form" bindClass="com.garnonia.pafa.example.TransferForm"/>
<%
  TransferForm form = (TransferForm) request.getAttribute("form");
  AjaxResult.getByRequest(request).putAll(ACDispatcher.dispatchService(form.toTransferRequest(), "pafaAC").getModel());
%>
