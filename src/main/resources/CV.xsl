<?xml version="1.0" encoding="UTF-8"?>
<!-- A CV: the jobs, each company named and linked from Companies.xml -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:variable name="companies" select="document('Companies.xml')/companies/company"/>

  <xsl:template match="cv">
    <h2><xsl:value-of select="@name"/></h2>
    <ul>
      <xsl:for-each select="job">
        <xsl:variable name="company" select="$companies[@id = current()/@company]"/>
        <li>
          <xsl:value-of select="concat(@from, ' - ', @to, ': ')"/>
          <xsl:choose>
            <xsl:when test="$company"><a href="{$company/@url}"><xsl:value-of select="$company/@name"/></a></xsl:when>
            <xsl:otherwise><xsl:value-of select="@company"/></xsl:otherwise>
          </xsl:choose>
          <xsl:value-of select="concat(', ', .)"/>
        </li>
      </xsl:for-each>
    </ul>
  </xsl:template>

</xsl:stylesheet>
