/*
 * Tests the WedSitor Ant task in two ways: through the example directory's build.xml target
 * "site", or configured directly on a fresh Project. After each run the tests read the generated
 * files back as text and check their contents. Most tests share exampleTask, which points source
 * and portal at the example directory and the destination at a folder; each test then sets only
 * the option it checks before calling execute. Expected shared files, the default CSS and the
 * common PHP, are read from src/main/resources, so those comparisons follow any change to the
 * bundled resources.
 */
package org.ed.pack.wedsitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.taskdefs.Delete;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the WedSitor task as Ant does: through the example's build file, or set on a Project.
 */
public class WedSitorTest
{
	/**
	 * A relative path, so these tests only find the example when run with the project root as the
	 * working directory.
	 */
	private static final File example_directory = new File("example");

	/**
	 * JUnit gives each test a new temporary folder and deletes it afterwards, so sites written
	 * there never mix between tests.
	 */
	@Rule
	public TemporaryFolder _temporary = new TemporaryFolder();

	private static String read(File file) throws IOException
	{
		// Decodes the whole file as UTF-8 so assertions can search it or compare it exactly as a
		// string.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String defaultCSS() throws IOException
	{
		// The bundled stylesheet that the task is expected to copy when no usable mainCSS is
		// given.
		return read(new File("src/main/resources/css/main.css"));
	}

	/**
	 * A task on a new project, making the example's site into the given directory.
	 */
	private static WedSitor exampleTask(File destination)
	{
		// init loads Ant's default task and type definitions; the task reads project properties
		// through this project, as the PHP test relies on.
		Project project = new Project();
		project.init();
		WedSitor task = new WedSitor();
		task.setProject(project);
		task.setSource(example_directory);
		task.setPortal(new File(example_directory, "Portal.xml"));
		task.setDestination(destination);
		return task;
	}

	@Test
	public void exampleBuildFileMakesTheSite() throws IOException
	{
		Project project = new Project();
		project.init();
		// Maven's basedir system property would else replace the build file's own
		project.setUserProperty("basedir", example_directory.getAbsolutePath());
		ProjectHelper.configureProject(project, new File(example_directory, "build.xml"));
		// A site left by an earlier run of the example must not stand in for this one
		File site = new File("target/site");
		Delete delete = new Delete();
		delete.setProject(project);
		delete.setDir(site);
		delete.execute();
		// Runs the example's site target, whose output the assertions below read from target/site,
		// the directory just deleted.
		project.executeTarget("site");

		assertTrue(read(new File(site, "home.html")).contains("<p>This site was made by WedSitor from a few XML files.</p>"));
		assertTrue(read(new File(site, "release.html")).contains("<a href=\"wedsitor-1.0.jar\">The task's jar</a>"));
		String cv = read(new File(site, "cv.html"));
		assertTrue(cv.contains("<a href=\"https://www.apache.org/\">The Apache Software Foundation</a>"));
		assertTrue(cv.contains("2004 - 2006: Small Shop, Made web sites."));
		String index = read(new File(site, "index.html"));
		assertTrue(index.contains("<frame name=\"menu\" src=\"indices.html\">"));
		assertTrue(index.contains("<frame name=\"main\" src=\"home.html\">"));
		assertTrue(read(new File(site, "indices.html")).contains("<a href=\"cv.html\" target=\"main\">CV</a>"));
		assertTrue(read(new File(site, "javascript/common.js")).contains("function loadFrameset()"));
		assertEquals(defaultCSS(), read(new File(site, "css/main.css")));
	}

	@Test
	public void framesOffPutsTheMenuInEachPage() throws IOException
	{
		File site = _temporary.newFolder("site");
		WedSitor task = exampleTask(site);
		// With frames off, no frameset index.html is written and every page carries its own menu.
		// The expected menu string fixes the links as Home, Release, CV, then Index in that order.
		task.setFrames(Boolean.FALSE);
		task.execute();

		assertFalse(new File(site, "index.html").exists());
		for (String page : new String[] { "home", "release", "cv" })
		{
			String html = read(new File(site, page + ".html"));
			assertTrue(html.contains("<div class=\"menu\"><a href=\"home.html\">Home</a><a href=\"release.html\">Release</a><a href=\"cv.html\">CV</a><a href=\"indices.html\">Index</a></div>"));
			// Pages made without frames must not call the frameset loader.
			assertFalse(html.contains("loadFrameset"));
		}
	}

	@Test
	public void mainCSSReplacesTheDefaultUnlessMissing() throws IOException
	{
		File css = _temporary.newFile("given.css");
		Files.write(css.toPath(), "body { color: red; }\n".getBytes(StandardCharsets.UTF_8));
		File site = _temporary.newFolder("given");
		WedSitor task = exampleTask(site);
		// A mainCSS that exists is copied unchanged. The second half of the test shows that a path
		// which does not exist falls back to the default stylesheet instead of failing the build.
		task.setMainCSS(css);
		task.execute();
		assertEquals("body { color: red; }\n", read(new File(site, "css/main.css")));

		site = _temporary.newFolder("missing");
		task = exampleTask(site);
		// A path under the temporary root that is never created.
		task.setMainCSS(new File(_temporary.getRoot(), "missing.css"));
		task.execute();
		assertEquals(defaultCSS(), read(new File(site, "css/main.css")));
	}

	@Test
	public void badSourceOrDestinationFailsTheBuild() throws IOException
	{
		File file = _temporary.newFile("file");
		WedSitor task = exampleTask(_temporary.newFolder("site"));
		// The source is set to an existing regular file, which must fail with a message naming
		// that path.
		task.setSource(file);
		try
		{
			task.execute();
			fail("a source that is a file was taken");
		}
		catch (BuildException e)
		{
			assertEquals("The source XML input path '" + file + "' is not directory or does not exist", e.getMessage());
		}

		// A fresh task, so the source is the example again and only the destination, the same
		// regular file, is at fault.
		task = exampleTask(file);
		try
		{
			task.execute();
			fail("a destination that is a file was taken");
		}
		catch (BuildException e)
		{
			assertEquals("The destination path '" + file + "' is an existing file", e.getMessage());
		}
	}

	@Test
	public void documentsAreFoundInTheSourceDirectory() throws IOException
	{
		File portal = _temporary.newFile("Portal.xml");
		// The portal is copied away from the example documents. The home page still renders, so
		// documents are looked up under the source directory and not beside the portal file.
		Files.copy(new File(example_directory, "Portal.xml").toPath(), portal.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		File site = _temporary.newFolder("site");
		WedSitor task = exampleTask(site);
		task.setPortal(portal);
		task.execute();

		assertTrue(read(new File(site, "home.html")).contains("<h2>Welcome</h2>"));
	}

	@Test
	public void phpPagesCountVisitsWithTheExpandedMySQLValues() throws IOException
	{
		File site = _temporary.newFolder("site");
		WedSitor task = exampleTask(site);
		// With this property set, the task must expand "${database}" in the database name to
		// sitedb before writing it into each page.
		task.getProject().setProperty("database", "sitedb");
		task.setPHP(Boolean.TRUE);
		task.setMySQLHostName("localhost");
		task.setMySQLUserName("user");
		task.setMySQLUserPassword("secret");
		task.setMySQLDatabaseName("${database}");
		task.execute();

		String home = read(new File(site, "home.php"));
		assertTrue(home.startsWith("<?php require_once 'php/common.php'; ?>"));
		// Each page counts its visits by calling count_visit with the page name and the four MySQL
		// values written inline as quoted strings.
		assertTrue(home.contains("<?php echo count_visit('home', 'localhost', 'user', 'secret', 'sitedb'); ?>"));
		assertFalse(new File(site, "home.html").exists());
		// With PHP on, the frameset and the index link to the .php pages instead of .html.
		assertTrue(read(new File(site, "index.html")).contains("<frame name=\"main\" src=\"home.php\">"));
		assertTrue(read(new File(site, "indices.html")).contains("<a href=\"cv.php\" target=\"main\">CV</a>"));
		assertEquals(read(new File("src/main/resources/PHP/Common.php")), read(new File(site, "php/common.php")));
	}

	@Test
	public void phpWithoutAMySQLValueFailsTheBuild() throws IOException
	{
		WedSitor task = exampleTask(_temporary.newFolder("site"));
		// The password is the only MySQL value left unset, so the error must name exactly that
		// parameter.
		task.setPHP(Boolean.TRUE);
		task.setMySQLHostName("localhost");
		task.setMySQLUserName("user");
		task.setMySQLDatabaseName("sitedb");
		try
		{
			task.execute();
			fail("PHP pages were made without a MySQL password");
		}
		catch (BuildException e)
		{
			assertEquals("When using the PHP generation option, you must provide the 'mySQLUserPassword' parameter!", e.getMessage());
		}
	}
}
