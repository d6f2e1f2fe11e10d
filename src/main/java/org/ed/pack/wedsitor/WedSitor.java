package org.ed.pack.wedsitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.ed.pack.ant.TaskHelper;
import org.xml.sax.InputSource;

/**
 * Main class for the WedSitor Ant task.<BR>
 * It transforms the XML portal file with the XSL stylesheets embedded in the
 * jar, generates the indices file and copies the needed resources into the
 * destination directory.
 */
public class WedSitor extends TaskHelper
{
	/**
	 * Relative to the JVM working directory, not the Ant basedir; a value set through the 'source'
	 * attribute replaces it.
	 */
	private File _xml_source_directory = new File(".");

	private File _destination_directory = new File(".");

	private File _portal_file = new File(".", "Portal.xml");

	private Boolean _generate_frames = Boolean.TRUE;

	private File _css_main_file = null;

	private File _css_menu_file = null;

	private Boolean _generate_php = Boolean.FALSE;

	/**
	 * The four MySQL settings stay null unless set; checkParameters demands them only when PHP
	 * generation is on.
	 */
	private String			_mysql_host_name;
	
	private String			_mysql_user_name;
	
	private String			_mysql_user_password;
	
	private String			_mysql_database_name;
	
	private static final String	corrupted_jar_message	= "The WedSitor jar seems to be corrupted";

	private static final String xslt_parameter_language = "lang";

	private static final String xslt_parameter_portal_file = "portal_file";

	private static final String xslt_parameter_date = "date";

	private static final String xslt_parameter_generated_directory_path = "generated_directory_path";

	private static final String xslt_parameter_generated_directory_url = "generated_directory_url";

	private static final String xslt_parameter_main_css_url = "main_css_url";

	/**
	 * Relative URL handed to the stylesheet. copyResourcesFromJar writes the file at the same path
	 * under the destination directory, so both must stay in sync.
	 */
	private static final String xslt_parameter_main_css_url_value = "css/main.css";

	private static final String xslt_parameter_javascript_url = "javascript_url";

	/**
	 * Also the output path of the copied JavaScript file.
	 */
	private static final String xslt_parameter_javascript_url_value = "javascript/common.js";

	private static final String xslt_parameter_generate_frames = "generate_frames";
	
	private static final String xslt_parameter_generate_php = "generate_php";
	
	private static final String xslt_parameter_mysql_host_name = "mysql_host_name";
	
	private static final String xslt_parameter_mysql_user_name = "mysql_user_name";
	
	private static final String xslt_parameter_mysql_user_password = "mysql_user_password";
	
	private static final String xslt_parameter_mysql_database_name = "mysql_database_name";
	
	private static final String xslt_parameter_php_url = "php_url";
	
	/**
	 * Also the output path of the copied PHP file.
	 */
	private static final String xslt_parameter_php_url_value = "php/common.php";
	
	private static final String xslt_parameter_indices_url = "indices_url";

	/**
	 * Also the name of the indices file written in transformIndexPart.
	 */
	private static final String xslt_parameter_indices_url_value = "indices.html";
	
	/**
	 * Installed as the factory system property before each transformation, so this class must be
	 * loadable at run time.
	 */
	private static final String transformer_factory_implementation_class_fqn = "com.icl.saxon.TransformerFactoryImpl";

	protected File getXMLSourceDirectory()
	{
		return this._xml_source_directory;
	}

	public void setSource(File dir)
	{
		this._xml_source_directory = dir;
	}

	protected File getDestinationDirectory()
	{
		return this._destination_directory;
	}

	public void setDestination(File dir)
	{
		this._destination_directory = dir;
	}

	protected File getPortalFile()
	{
		return this._portal_file;
	}

	public void setPortal(File portalfile)
	{
		this._portal_file = portalfile;
	}

	protected boolean generateFrames()
	{
		return this._generate_frames.booleanValue();
	}

	public void setFrames(Boolean b)
	{
		this._generate_frames = b;
	}

	protected File getMainCSSFile()
	{
		return this._css_main_file;
	}

	public void setMainCSS(File css)
	{
		this._css_main_file = css;
	}

	protected File getMenuCSSFile()
	{
		return this._css_menu_file;
	}

	public void setMenuCSS(File css)
	{
		this._css_menu_file = css;
		// The file is stored, but no step in this task reads it.
		log("The 'menuCss' attribute is deprecated and not taken into account anymore!", Project.MSG_WARN);
	}
	
	private boolean generatePHP()
	{
		return this._generate_php.booleanValue();
	}
	
	public void setPHP(Boolean b)
	{
		_generate_php=b;
	}
	
	private String getMySQLHostName()
	{
		return this._mysql_host_name;
	}
	
	public void setMySQLHostName(String h)
	{
		_mysql_host_name=h;
	}
	
	private String getMySQLUserName()
	{
		return this._mysql_user_name;
	}
	
	public void setMySQLUserName(String u)
	{
		_mysql_user_name=u;
	}
	
	private String getMySQLUserPassword()
	{
		return this._mysql_user_password;
	}
	
	public void setMySQLUserPassword(String p)
	{
		_mysql_user_password=p;
	}
	
	private String getMySQLDatabaseName()
	{
		return this._mysql_database_name;
	}
	
	public void setMySQLDatabaseName(String d)
	{
		_mysql_database_name=d;
	}
	
	private void preVerify() throws BuildException
	{
		// verify that an XSLT implementation is present
		try
		{
			log("Testing the presence of an XSLT implementation",
					Project.MSG_DEBUG);
			// This is the default lookup only and proves that some implementation exists. The
			// specific class is chosen later in getATransformerFactory and can still fail there.
			TransformerFactory.newInstance();
		}
		catch (TransformerFactoryConfigurationError e)
		{
			log("There is no XSLT implementation: you must place such an implementation in Ant lib directory",
					Project.MSG_ERR);
			throw new BuildException(e);
		}

		// verify that source directorie si present
		if (!getXMLSourceDirectory().isDirectory())
		{
			throw new BuildException("The source XML input path '"
					+ this.getXMLSourceDirectory()
					+ "' is not directory or does not exist");
		}

		// Verify that the destination path is not an existing file
		if (getDestinationDirectory().isFile())
		{
			throw new BuildException("The destination path '"
					+ this.getDestinationDirectory() + "' is an existing file");
		}
	}

	private void checkParameters() throws BuildException
	{
		// Only null is rejected; empty strings pass. These checks run before any transformation
		// starts.
		if (generatePHP())
		{
			String	missing_parameter_message="When using the PHP generation option, you must provide the ";
			
			if (getMySQLHostName()==null)
			{
				throw new BuildException(missing_parameter_message+"'mySQLHostName' parameter!");
			}
			
			if (getMySQLUserName()==null)
			{
				throw new BuildException(missing_parameter_message+"'mySQLUserName' parameter!");
			}
			
			if (getMySQLUserPassword()==null)
			{
				throw new BuildException(missing_parameter_message+"'mySQLUserPassword' parameter!");
			}
			
			if (getMySQLDatabaseName()==null)
			{
				throw new BuildException(missing_parameter_message+"'mySQLDatabaseName' parameter!");
			}
		}
	}
	
	/**
	 * Main and public method used by Ant when running the current task.
	 * 
	 * @throws BuildException
	 *             When the XLST processing fails.
	 */
	public void execute() throws BuildException
	{
		// verify that every necessary resources are present
		log("First, we check that all the necessary resources are present, in order to run WedSitor property",Project.MSG_VERBOSE);
		preVerify();

		// verify that every necessary parameters are sets
		log("Second, we check that all provided parameters are coherent and valid",Project.MSG_VERBOSE);
		checkParameters();
		
		// calling the XSL transformation
		log("Third, we perform the main part of the site generation",Project.MSG_VERBOSE);
		// Must run before transformIndexPart and copyResourcesFromJar, since it creates the
		// destination directory that both write into.
		transformMainPart();

		// calling the index HTML file generation
		log("Fourth, we perform the index part of the site generation",Project.MSG_VERBOSE);
		transformIndexPart();

		// copy from the jar the necessary files to work
		log("Last, we copy the necessary resources to the destination directory",Project.MSG_VERBOSE);
		copyResourcesFromJar();
	}

	/**
	 * The main part actually going after the pre-verification done above. This
	 * method plays as a kind of an omnibus.
	 * 
	 * @throws BuildException
	 *             When something goes wrong.
	 */
	private void transformMainPart() throws BuildException
	{
		log("Now, we are preparing the XSL transformer for the main part",Project.MSG_VERBOSE);
		TransformerFactory transformer_factory = getATransformerFactory(WedSitor.transformer_factory_implementation_class_fqn);
		// The resolver has to be on the factory before newTransformer, so references made while
		// compiling the stylesheet go through it.
		setURIResolverAndErrorListener(transformer_factory);

		/* Obtain a transformer for this transformer factory instance */
		String transformation_file_name = "Portal.xsl";
		InputStream is=
			this.getClass().getClassLoader().getResourceAsStream(transformation_file_name);
		
		if (is == null)
		{
			log("The transformation file '" + transformation_file_name+ "' is missing from the jar",Project.MSG_ERR);
			throw new BuildException("The WedSitor jar file seems to be corrupted");
		}
			
		Transformer transformer = null;
		try
		{
			log("Creating the main transformer...",Project.MSG_DEBUG);
			transformer = transformer_factory.newTransformer(new StreamSource(is));
			log("... Transformer created",Project.MSG_DEBUG);
		}
		catch (TransformerConfigurationException e)
		{
			log("Internal error: could not create the XSL transformer",Project.MSG_ERR);
			throw new BuildException(e);
		}

		// Creating the output directory if this is necessary
		if (!getDestinationDirectory().isDirectory())
		{
			if (getDestinationDirectory().mkdirs())
			{
				log("Created destination directory path '" + this.getDestinationDirectory().getAbsolutePath() + "'",
					Project.MSG_INFO);
			}
		}

		// Setting to the transformer both the absolute path for the
		// destination directory
		String practical_destination_path = this
				.getDestinationDirectory().getAbsolutePath()
				+ File.separator;
		// The path parameter built above ends in the platform's separator: C:\out becomes
		// C:\out\, /out becomes /out/. For an existing directory toURL adds a trailing slash, e.g.
		// file:/C:/out/.
		URL practical_destination_url = null;
		try
		{
			practical_destination_url = this.getDestinationDirectory().toURL();
		}
		catch (MalformedURLException e)
		{
			log("The destination directory path '"+ this.getDestinationDirectory().getAbsolutePath()+ "' is not available",Project.MSG_ERR);
			throw new BuildException(e);
		}
		transformer.setParameter(WedSitor.xslt_parameter_generated_directory_path,practical_destination_path);
		transformer.setParameter(WedSitor.xslt_parameter_generated_directory_url,practical_destination_url
						.toExternalForm());
		log("The destination directory where the generated files will be output is '"+practical_destination_path+"'",Project.MSG_VERBOSE);
		log("The XML input directory path is '"+this.getXMLSourceDirectory().getAbsolutePath()+"'",Project.MSG_VERBOSE);

		// Setting the common XSL parameters
		setCommonXSLTParameters(transformer);

		// transform
		Result result=null;
		try
		{
			// The DOM result is not read after the transform, so whatever stays on disk from this
			// step is written by the stylesheet itself, using the directory parameters.
			result=new DOMResult();

			// Effective job
			log("Now, transforming the XML files into HTML...",Project.MSG_VERBOSE);
			// A File-based StreamSource carries the portal file's own location as its system ID.
			transformer.transform(new StreamSource(getPortalFile()),result);
			log("... Transformation over",Project.MSG_VERBOSE);
		}
		catch (TransformerException e)
		{
			log("Internal error: could not transform properly",Project.MSG_ERR);
			throw new BuildException(e);
		}
	}

	private void transformIndexPart() throws BuildException
	{
		log("Now, we are preparing the XSL transformer for the index part",Project.MSG_VERBOSE);
		TransformerFactory transformer_factory = getATransformerFactory(WedSitor.transformer_factory_implementation_class_fqn);
		// A fresh factory and a fresh set of jar streams are built here, because the Sources made
		// for the main part wrap streams that may already be consumed.
		setURIResolverAndErrorListener(transformer_factory);

		/* Obtain a transformer for this transformer factory instance */
		String transformation_file_name = "Reference.xsl";
		InputStream is=this.getClass().getClassLoader().getResourceAsStream(transformation_file_name);
		if (is == null)
		{
			log("The transformation file '" + transformation_file_name+ "' is missing from the jar",Project.MSG_ERR);
			throw new BuildException("The WedSitor jar file seems to be corrupted");
		}
			
		Transformer transformer = null;
		try
		{
			log("Creating the indices transformer...",Project.MSG_DEBUG);
			transformer = transformer_factory.newTransformer(new StreamSource(is));
			log("... Transformer created",Project.MSG_DEBUG);
		}
		catch (TransformerConfigurationException e)
		{
			log("Internal error: could not create the XSL transformer",Project.MSG_ERR);
			throw new BuildException(e);
		}

		// Setting the common XSL parameters
		setCommonXSLTParameters(transformer);

		// transform
		try
		{
			// Written straight under the destination directory, which transformMainPart created.
			File outputfile = new File(getDestinationDirectory(),WedSitor.xslt_parameter_indices_url_value);
			Result output=new StreamResult(outputfile);

			// Effective XSL transformation
			log("Now, transforming the XML files into the HTML indices file...",Project.MSG_VERBOSE);
			transformer.transform(new StreamSource(getPortalFile()),output);
			log("... Transformation over",Project.MSG_VERBOSE);
		}
		catch (TransformerException e)
		{
			log("Internal error: could not transform properly",Project.MSG_ERR);
			throw new BuildException(e);
		}
	}

	/**
	 * Called once per transformation, so the date parameter is taken twice and the two parts may
	 * carry slightly different times.
	 */
	private void setCommonXSLTParameters(Transformer transformer)
	{
		// Giving the language
		transformer.setParameter(WedSitor.xslt_parameter_language, "en");

		// Giving the portal file
		String portal_absolute_path = null;
		try
		{
			// Relative portal paths resolve against the JVM working directory here, e.g.
			// Portal.xml run from /work gives file:/work/Portal.xml.
			portal_absolute_path = this.getPortalFile().toURL().toExternalForm();
		}
		catch (MalformedURLException e)
		{
			log("The XML portal file '" + this.getPortalFile().getAbsolutePath()+ "' is not available",Project.MSG_ERR);
			throw new BuildException(e);
		}
		transformer.setParameter(WedSitor.xslt_parameter_portal_file,portal_absolute_path);
		log("Using portal file '" + portal_absolute_path + "'",Project.MSG_VERBOSE);

		// Giving the goddamn date :-)
		transformer.setParameter(WedSitor.xslt_parameter_date, new Date().toString());

		// Giving the main CSS to use
		transformer.setParameter(WedSitor.xslt_parameter_main_css_url,WedSitor.xslt_parameter_main_css_url_value);

		// Giving the javascript file to use
		transformer.setParameter(WedSitor.xslt_parameter_javascript_url,WedSitor.xslt_parameter_javascript_url_value);

		// Giving the frameset to generate or not
		transformer.setParameter(WedSitor.xslt_parameter_generate_frames,(this.generateFrames() ? "yes" : "no"));

		// PHP support
		transformer.setParameter(WedSitor.xslt_parameter_generate_php,(this.generatePHP() ? "yes" : "no"));
		
		// The MySQL values are non-null here because checkParameters ran first. Each one passes
		// through expand, so ${...} references are replaced.
		if (generatePHP())
		{
			transformer.setParameter(WedSitor.xslt_parameter_php_url,WedSitor.xslt_parameter_php_url_value);
			transformer.setParameter(WedSitor.xslt_parameter_mysql_host_name,expand(getMySQLHostName()));
			transformer.setParameter(WedSitor.xslt_parameter_mysql_user_name,expand(getMySQLUserName()));
			transformer.setParameter(WedSitor.xslt_parameter_mysql_user_password,expand(getMySQLUserPassword()));
			transformer.setParameter(WedSitor.xslt_parameter_mysql_database_name,expand(getMySQLDatabaseName()));
		}
		// Index HTML file
		transformer.setParameter(WedSitor.xslt_parameter_indices_url,WedSitor.xslt_parameter_indices_url_value);

		// Provoking a human-readable output
		try
		{
			// An unsupported output property raises IllegalArgumentException; the build then
			// continues with unindented output.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		}
		catch (IllegalArgumentException iae)
		{
			log("Could not tell the transformer to indent properly the generated HTML files",Project.MSG_WARN);
		}
	}

	/**
	 * Once defined the current implementation class for the
	 * {@link javax.xml.transform.TransformerFactory} instance, we define here
	 * the custom {@link javax.xml.transform.URIResolver URIResolver} and the
	 * custom {@link javax.xml.transform.ErrorListener ErrorListener}.<BR>
	 * The first one is indeed necessary, in order to switch at the running half
	 * way time the XML file indicating how to transform the current XML portal
	 * file. The second one simply relies on the facto the these events are
	 * catched and transmitted to the current Ant log facility and instance.
	 */
	private void setURIResolverAndErrorListener(
			TransformerFactory transformer_factory)
	{
		// Creating a Source instance for the Document.xsl file of the jar using
		// the current classloader.
		// (Load the Document.xsl file)
		InputStream document_xsl_is=
			this.getClass().getClassLoader().getResourceAsStream("Document.xsl");

		// All six resources are required up front; a missing one aborts the build even if no
		// stylesheet asks for it.
		if (document_xsl_is==null)
		{
			throw new BuildException(WedSitor.corrupted_jar_message+": 'Document.xsl' is missing");
		}

		SAXSource document_xsl_source=new SAXSource(new InputSource(document_xsl_is));
		// The bare name becomes this source's system ID, and so the base passed to resolve for
		// references made from inside it.
		document_xsl_source.setSystemId("Document.xsl");
		
		// Creating a Source instance for the Portal.xsl file of the jar using
		// the current classloader.
		// (Load the Portal.xsl file)
		InputStream portal_xsl_is=
			this.getClass().getClassLoader().getResourceAsStream("Portal.xsl");

		if (portal_xsl_is==null)
		{
			throw new BuildException(WedSitor.corrupted_jar_message+": 'Portal.xsl' is missing");
		}

		SAXSource portal_xsl_source=new SAXSource(new InputSource(portal_xsl_is));
		portal_xsl_source.setSystemId("Portal.xsl");
		
		// Creating a Source instance for the Common.xsl file of the jar using
		// the current classloader.
		// (Load the Common.xsl file)
		InputStream common_xsl_is=
			this.getClass().getClassLoader().getResourceAsStream("Common.xsl");

		if (common_xsl_is==null)
		{
			throw new BuildException(WedSitor.corrupted_jar_message+": 'Common.xsl' is missing");
		}

		SAXSource common_xsl_source=new SAXSource(new InputSource(common_xsl_is));
		common_xsl_source.setSystemId("Common.xsl");

		// Creating a Source instance for the Release.xsl file of the jar using
		// the current classloader.
		// (Load the Release.xsl file)
		InputStream release_xsl_is=
			this.getClass().getClassLoader().getResourceAsStream("Release.xsl");

		if (release_xsl_is==null)
		{
			throw new BuildException(WedSitor.corrupted_jar_message+": 'Release.xsl' is missing");
		}

		SAXSource release_xsl_source=new SAXSource(new InputSource(release_xsl_is));
		release_xsl_source.setSystemId("Release.xsl");
		
		// Creating a Source instance for the CV.xsl file of the jar using
		// the current classloader.
		// (Load the CV.xsl file)
		InputStream resume_xsl_is=
			this.getClass().getClassLoader().getResourceAsStream("CV.xsl");

		if (resume_xsl_is==null)
		{
			throw new BuildException(WedSitor.corrupted_jar_message+": 'CV.xsl' is missing");
		}

		SAXSource resume_xsl_source=new SAXSource(new InputSource(resume_xsl_is));
		resume_xsl_source.setSystemId("CV.xsl");
		
		// Creating a Source instance for the Reference.xml file of the jar using
		// the current classloader.
		// (Load the Reference.xml file)
		InputStream reference_xml_is=
			this.getClass().getClassLoader().getResourceAsStream("Reference.xml");

		if (reference_xml_is==null)
		{
			throw new BuildException(WedSitor.corrupted_jar_message+": 'Reference.xml' is missing");
		}

		SAXSource reference_xml_source=new SAXSource(new InputSource(reference_xml_is));
		reference_xml_source.setSystemId("Reference.xml");
		
		// Creating a Source instance for the Companies.xml file of the jar using
		// the current classloader.
		// (Load the Companies.xml file)
		InputStream companies_xml_is=
			this.getClass().getClassLoader().getResourceAsStream("Companies.xml");

		if (companies_xml_is==null)
		{
			throw new BuildException(WedSitor.corrupted_jar_message+": 'Companies.xml' is missing");
		}

		SAXSource companies_xml_source=new SAXSource(new InputSource(companies_xml_is));
		companies_xml_source.setSystemId("Companies.xml");
		
		// Défining the URIResolver
		transformer_factory.setURIResolver(new URIResolver()
		{
			public Source resolve(String href, String base)
					throws TransformerException
			{
				log("Asking the URIResolver for: [href="+href+" - base="+base+"]",Project.MSG_DEBUG);

				// Returning the right situated resource as Source class instance
				if (href.equals("Document.xsl"))
				{
					// The same Source object is returned on every request for this href, and its
					// stream can be read only once.
					return document_xsl_source;
				}
				else if (href.equals("Common.xsl"))
				{
					return common_xsl_source;
				}
				else if (href.equals("Release.xsl"))
				{
					return release_xsl_source;
				}
				else if (href.equals("CV.xsl"))
				{
					return resume_xsl_source;
				}
				else if (href.equals("Reference.xml"))
				{
					return reference_xml_source;
				}
				else if (href.equals("Companies.xml"))
				{
					return companies_xml_source;
				}
				else
				{
					/* Déterminer le fichier et l'utiliser via son URL. */
					log("Getting XML or XSL source for '" + href + "'",Project.MSG_DEBUG);

					// Only file: URLs pass straight through; any other href, including other URL
					// schemes, is treated as a file name.
					if (href.startsWith("file:/"))
					{
						log("The resource asked for seems to be a file URL",Project.MSG_DEBUG);
						return new StreamSource(href);
					}
					else
					{
						// Creating a file with the href string as file name
						// and with the source file directory as base directory
						log("The resource is first being searched in the XML source directory",Project.MSG_DEBUG);
						// Search order is the XML source directory, then the working directory,
						// then the destination directory; the first existing file wins.
						File file=new File(getXMLSourceDirectory(),href);
						
						if (!file.exists())
						{
							log("The resource is now being searched in the runtime directory",Project.MSG_DEBUG);
							file=new File(href);
							
							if (!file.exists())
							{
								log("The resource is lastly being searched in the destination directory",Project.MSG_DEBUG);
								file=new File(getDestinationDirectory(),href);
							}
						}
						
						// When no candidate exists, the destination-directory path is still
						// returned, so the failure shows up when the processor opens it.
						if (!file.exists())
						{
							log("The internal URI Resolver cannot find the file with href='"+href+"' from XSL file '"+base+"'",Project.MSG_WARN);
						}

						try
						{
							// and treating the absolute path
							URL url = file.toURL();
							String resource_absolute_name = url.toExternalForm();
							return new StreamSource(resource_absolute_name);
						}
						catch (MalformedURLException e)
						{
							log("Cannot find '"+file.getAbsolutePath()+"'",Project.MSG_WARN);
							// A null return lets the processor fall back to its own resolution of
							// href.
							return null;
						}
					}
				}
			}
		});

		// Défining the ErrorListener
		transformer_factory.setErrorListener(new ErrorListener()
		{
			// The listener only logs and never rethrows, so whether processing goes on is left to
			// the processor.
			public void error(TransformerException exception)
					throws TransformerException
			{
				log("XSLT error: " + exception.getMessageAndLocation(),
						Project.MSG_WARN);
			}

			public void fatalError(TransformerException exception)
					throws TransformerException
			{
				log("XSLT fatal error: " + exception.getMessageAndLocation(),
						Project.MSG_ERR);
			}

			public void warning(TransformerException exception)
					throws TransformerException
			{
				log("XSLT warning: " + exception.getMessageAndLocation(),
						Project.MSG_WARN);
			}
		});
	}

	/**
	 * Copy failures here only log warnings; the build does not fail.
	 */
	private void copyResourcesFromJar()
	{
		// Copying the common JavaScript file
		if (!copyFileFromJar("javascript/Common.js",
				null,
				new File(this.getDestinationDirectory().getAbsolutePath(),WedSitor.xslt_parameter_javascript_url_value)))
		{
			log("The WedSitor jar seems to be corrupted: the Javascript file is missing",Project.MSG_WARN);
		}
		
		// Copying the common PHP file if necessary
		if (generatePHP())
		{
			if (!copyFileFromJar("PHP/Common.php",
					null,
					new File(this.getDestinationDirectory().getAbsolutePath(),WedSitor.xslt_parameter_php_url_value)))
			{
				log("The WedSitor jar seems to be corrupted: the PHP file is missing",Project.MSG_WARN);
			}
		}
		
		// Copying the main CSS  file
		boolean copy_ok=false;
		File main_css_file= new File(this.getDestinationDirectory(),WedSitor.xslt_parameter_main_css_url_value);
		
		if (this.getMainCSSFile() != null)
		{
			try
			{
				// On a missing file or any copy error copy_ok stays false, and the jar's default
				// CSS is written instead.
				copy_ok = copyInputStreamIntoFile(new FileInputStream(this.getMainCSSFile()),main_css_file);
			}
			catch (FileNotFoundException e)
			{
				log("The provided main CSS file cannot be copied: the default one will be used instead",Project.MSG_WARN);
			}
		}

		if (!copy_ok)
		{
			if (!copyFileFromJar("css/main.css",null,main_css_file))
			{
				log("The WedSitor jar seems to be corrupted: the main CSS file is missing",Project.MSG_WARN);
			}
		}
	}

}
