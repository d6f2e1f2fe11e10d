<?xml version="1.0" encoding="UTF-8"?>
<!-- Index part: the portal's title and a link to each page, written as indices.html -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:include href="Common.xsl"/>

  <xsl:output method="html"/>

  <xsl:template match="/portal">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="@title"/>
      </xsl:call-template>
      <body>
        <div class="menu">
          <h1><xsl:value-of select="@title"/></h1>
          <xsl:call-template name="links"/>
        </div>
      </body>
    </html>
  </xsl:template>

</xsl:stylesheet>
