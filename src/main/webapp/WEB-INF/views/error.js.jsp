<%@ page contentType="application/json; charset=UTF-8" %><%@ taglib uri="http://pafa.garnonia.com/tags" prefix="pafa" %>{"error":<pafa:toJson target="${excepion.message}"/>}
