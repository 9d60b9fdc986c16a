<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="http://pafa.garnonia.com/tags" prefix="pafa" %><!DOCTYPE html>
<html>
<head>
<title>Transfer</title>
<script src="${pageContext.request.contextPath}/js/request-defined.js"></script>
<pafa:requestDefined name="transfer" executeFile="/example/transfer-exec.jsp">
  <pafa:lengthValidator paramName="from" min="1" max="20"/>
  <pafa:lengthValidator paramName="to" min="1" max="20"/>
  <pafa:numberValidator paramName="amount" min="0.01" precision="2"/>
</pafa:requestDefined>
<%-- the query's values fill the form --%>
<pafa:bindForm var="form" bindClass="com.garnonia.pafa.example.TransferForm"/>
<pafa:toJson jsVar="form" target="${form}"/>
</head>
<body>
<form>
  from <input name="from"> to <input name="to"> amount <input name="amount"> <button>Transfer</button>
</form>
<pre id="result"></pre>
<script>
  var f = document.forms[0];
  f.from.value = form.from || ''; f.to.value = form.to || ''; f.amount.value = form.amount || '';
  f.onsubmit = function () {
    transfer.send({from: f.from.value, to: f.to.value, amount: f.amount.value}, function (answer) {
      document.getElementById('result').textContent = JSON.stringify(answer);
    });
    return false;
  };
</script>
</body>
</html>
