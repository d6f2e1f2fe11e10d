<?xml version="1.0" encoding="UTF-8"?>
<!-- A document: sections of paragraphs -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:template match="document/section">
    <h2><xsl:value-of select="@title"/></h2>
    <xsl:for-each select="para">
      <p><xsl:value-of select="."/></p>
    </xsl:for-each>
  </xsl:template>

</xsl:stylesheet>
