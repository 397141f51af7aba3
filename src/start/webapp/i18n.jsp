<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="i18n" uri="/i18n-tags" %>
<html><body>
<i18n:message bundle="js-general" id="loc">
<h1 id="message"><%= loc.getText("JS.GENERAL.TITLE") %> (${loc.direction})</h1>
</i18n:message>
<p id="argument"><i18n:argument key="JS.GENERAL.GREETING" value="${empty param.who ? 'Ada' : param.who},3"/></p>
<p id="argument-missing"><i18n:argument key="JS.GENERAL.NO.SUCH.KEY" value="x">(no text)</i18n:argument></p>
<p id="currency"><i18n:currency amount="1234.5"/> | <i18n:currency pattern="${param.amount}"/></p>
<p id="percent"><i18n:percent amount="0.25"/></p>
<p id="number"><i18n:number amount="1234.567" key="#,##0.0"/> | <i18n:number pattern="7" key="000"/></p>
<p id="date"><i18n:date value="${1709651049000}" dateStyle="long" timeStyle="short" timeZoneId="UTC"/> | <i18n:date value="${1709651049000}" pattern="yyyy-MM-dd HH:mm" timeZoneId="Asia/Tokyo"/></p>
<p id="if"><i18n:if key="JS.GENERAL.TITLE">has title</i18n:if><i18n:if key="JS.GENERAL.FOOTER">has footer</i18n:if></p>
<p id="ifNot"><i18n:ifNot key="JS.GENERAL.FOOTER">no footer</i18n:ifNot><i18n:ifNot key="JS.GENERAL.TITLE">no title</i18n:ifNot></p>
</body></html>
