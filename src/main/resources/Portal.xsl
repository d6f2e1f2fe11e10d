<?xml version="1.0" encoding="UTF-8"?>
<!-- Main part: writes each page of the portal, and the frameset when frames are on -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:saxon="http://icl.com/saxon" extension-element-prefixes="saxon">

  <xsl:include href="Common.xsl"/>
  <xsl:include href="Document.xsl"/>
  <xsl:include href="Release.xsl"/>
  <xsl:include href="CV.xsl"/>

  <!-- Ends with a backslash, whatever the platform -->
  <xsl:param name="generated_directory_path"/>

  <xsl:variable name="directory" select="translate($generated_directory_path, '\', '/')"/>

  <xsl:template match="/portal">
    <xsl:for-each select="page">
      <saxon:output href="{$directory}{@file}{$extension}" method="html">
        <xsl:call-template name="page"/>
      </saxon:output>
    </xsl:for-each>
    <xsl:if test="$generate_frames = 'yes'">
      <saxon:output href="{$directory}index.html" method="html">
        <html>
          <head><title><xsl:value-of select="@title"/></title></head>
          <frameset cols="20%,80%">
            <frame name="menu" src="{$indices_url}"/>
            <frame name="main" src="{page[1]/@file}{$extension}"/>
          </frameset>
        </html>
      </saxon:output>
    </xsl:if>
  </xsl:template>

  <xsl:template name="page">
    <html>
      <xsl:call-template name="head">
        <xsl:with-param name="title" select="concat(/portal/@title, ' - ', @title)"/>
      </xsl:call-template>
      <body>
        <xsl:choose>
          <xsl:when test="$generate_frames = 'yes'">
            <xsl:attribute name="onload">loadFrameset()</xsl:attribute>
          </xsl:when>
          <xsl:otherwise>
            <xsl:call-template name="menu"/>
          </xsl:otherwise>
        </xsl:choose>
        <div class="main">
          <xsl:apply-templates select="document(@href)/*"/>
        </div>
        <p class="footer">
          <xsl:call-template name="word"><xsl:with-param name="id" select="'updated'"/></xsl:call-template>
          <xsl:text> </xsl:text>
          <xsl:value-of select="$date"/>
        </p>
      </body>
    </html>
  </xsl:template>

</xsl:stylesheet>
