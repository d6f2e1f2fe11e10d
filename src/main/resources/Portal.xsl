<?xml version="1.0" encoding="UTF-8"?>
<!-- Main part: writes each page of the portal, and the frameset when frames are on -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:saxon="http://icl.com/saxon" extension-element-prefixes="saxon">

  <xsl:include href="Common.xsl"/>
  <xsl:include href="Document.xsl"/>
  <xsl:include href="Release.xsl"/>
  <xsl:include href="CV.xsl"/>

  <!-- Ends with the platform's separator -->
  <xsl:param name="generated_directory_path"/>

  <xsl:param name="php_url"/>
  <xsl:param name="mysql_host_name"/>
  <xsl:param name="mysql_user_name"/>
  <xsl:param name="mysql_user_password"/>
  <xsl:param name="mysql_database_name"/>

  <xsl:template match="/portal">
    <xsl:for-each select="page">
      <saxon:output href="{$generated_directory_path}{@file}{$extension}" method="html">
        <xsl:call-template name="page"/>
      </saxon:output>
    </xsl:for-each>
    <xsl:if test="$generate_frames = 'yes'">
      <saxon:output href="{$generated_directory_path}index.html" method="html">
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

  <!-- The html output method ends a processing instruction with '>', so PHP's end is written as '?' -->
  <xsl:template name="page">
    <xsl:if test="$generate_php = 'yes'">
      <xsl:processing-instruction name="php">require_once '<xsl:value-of select="$php_url"/>'; ?</xsl:processing-instruction>
    </xsl:if>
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
        <xsl:if test="$generate_php = 'yes'">
          <p class="footer">
            <xsl:call-template name="word"><xsl:with-param name="id" select="'visits'"/></xsl:call-template>
            <xsl:text> </xsl:text>
            <xsl:processing-instruction name="php">echo count_visit('<xsl:value-of select="@file"/>', '<xsl:value-of select="$mysql_host_name"/>', '<xsl:value-of select="$mysql_user_name"/>', '<xsl:value-of select="$mysql_user_password"/>', '<xsl:value-of select="$mysql_database_name"/>'); ?</xsl:processing-instruction>
          </p>
        </xsl:if>
      </body>
    </html>
  </xsl:template>

</xsl:stylesheet>
