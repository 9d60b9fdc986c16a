<%@ page contentType="text/html; charset=UTF-8" %><!DOCTYPE html>
<html>
<head><title>Transfer</title></head>
<body>
<form method="post" action="transfer.htm">
  from <input name="from" value="${transferForm.from}"> to <input name="to" value="${transferForm.to}">
  amount <input name="amount" value="${transferForm.amount}"> <button>Transfer</button>
</form>
<p class="error">${error}</p>
<p class="balance">${balance}</p>
</body>
</html>
