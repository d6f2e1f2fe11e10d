<?xml version="1.0" encoding="UTF-8"?>
<!-- What the other stylesheets share: the parameters, the page head, the menu and the words -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:param name="lang" select="'en'"/>
  <xsl:param name="date"/>
  <xsl:param name="main_css_url"/>
  <xsl:param name="javascript_url"/>
  <xsl:param name="generate_frames" select="'yes'"/>
  <xsl:param name="generate_php" select="'no'"/>
  <xsl:param name="indices_url"/>

  <xsl:variable name="reference" select="document('Reference.xml')/reference"/>

  <xsl:variable name="extension">
    <xsl:choose>
      <xsl:when test="$generate_php = 'yes'">.php</xsl:when>
      <xsl:otherwise>.html</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <!-- The word of Reference.xml with the given id, in $lang -->
  <xsl:template name="word">
    <xsl:param name="id"/>
    <xsl:value-of select="$reference/word[@id = $id and @lang = $lang]"/>
  </xsl:template>

  <xsl:template name="head">
    <xsl:param name="title"/>
    <head>
      <title><xsl:value-of select="$title"/></title>
      <link rel="stylesheet" type="text/css" href="{$main_css_url}"/>
      <script type="text/javascript" src="{$javascript_url}"></script>
    </head>
  </xsl:template>

  <!-- A link to each page of the portal, aimed at the main frame when frames are on -->
  <xsl:template name="links">
    <xsl:for-each select="/portal/page">
      <a href="{@file}{$extension}">
        <xsl:if test="$generate_frames = 'yes'">
          <xsl:attribute name="target">main</xsl:attribute>
        </xsl:if>
        <xsl:value-of select="@title"/>
      </a>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="menu">
    <div class="menu">
      <xsl:call-template name="links"/>
      <a href="{$indices_url}">
        <xsl:call-template name="word"><xsl:with-param name="id" select="'indices'"/></xsl:call-template>
      </a>
    </div>
  </xsl:template>

</xsl:stylesheet>
