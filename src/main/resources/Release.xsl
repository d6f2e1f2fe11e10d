<?xml version="1.0" encoding="UTF-8"?>
<!-- A release: its description and a link to each download -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:template match="release">
    <h2><xsl:value-of select="concat(@name, ' ', @version, ' (', @date, ')')"/></h2>
    <p><xsl:value-of select="description"/></p>
    <ul>
      <xsl:for-each select="download">
        <li><a href="{@href}"><xsl:value-of select="."/></a></li>
      </xsl:for-each>
    </ul>
  </xsl:template>

</xsl:stylesheet>
