package org.ed.pack.ant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Basis helper class.<BR>
 * It is supposed to be used as the parent class of (some) concrete Ant Task
 * classes.<BR>
 * This class plays the role of an Ant appendix.
 */
public class TaskHelper extends org.apache.tools.ant.Task
{
    /**
     * Creates a transformer factory after selecting the given implementation
     * class through the system property.
     */
    protected TransformerFactory getATransformerFactory(
            String factory_class_fqn) throws BuildException
    {
        // Parameterizing the Transformer Factory
        System.setProperty("javax.xml.transform.TransformerFactory",
                factory_class_fqn);

        // Creating the Transformer Factory
        TransformerFactory transformer_factory = null;
        log("Creating the transformer factory...", Project.MSG_DEBUG);
        try
        {
            // newInstance looks at the javax.xml.transform.TransformerFactory system property
            // first, so the property must be set before this call. It stays set for the whole JVM
            // after this method returns, so later default lookups get the same class.
            transformer_factory = TransformerFactory.newInstance();
        }
        catch (TransformerFactoryConfigurationError e)
        {
            log("Internal error: impossible to create a transformer factory",
                    Project.MSG_ERR);
            // A class named in the property that cannot be loaded or instantiated ends up here as
            // a configuration error.
            throw new BuildException(e);
        }
        log("... Factory created", Project.MSG_DEBUG);

        // Effective implementation
        log("Using XSLT TransformerFactory implementation '" + transformer_factory.getClass().getName() + "'", Project.MSG_VERBOSE);

        // Ending
        return transformer_factory;
    }
    
    
    /**
     * Method which try to copy a file contained by a jar file.<BR>
     * This method first try to load the file as a resource from the classloader.
     * If it cannot be found, it has in last resort try to look for it into a 
     * local directory: if the directory path string is null or if this last 
     * attempt did not succeed, then the copy has totally failed.
     * If a stream could be opened, it is written into the destination file.
     */
    protected boolean copyFileFromJar(
            String file_name,
            String directory_path,
            File destination_file)
    {
        // Open the resource as an InputStream
        InputStream is=
            this.getClass().getClassLoader().getResourceAsStream(file_name);

        // The local directory is tried only when the classloader has no such resource and a
        // directory was given. The error is logged even if the directory lookup then succeeds.
        if ((is==null) &&
            (directory_path!=null))
        {
            log("The file '"+file_name+"' is missing",
                Project.MSG_ERR);

            // Creating a virtual directory with the directory path.
            File practical_directory=new File(directory_path);

            try
            {
                // Creating a practical input stream with the file in the
                // virtual directory.
                File practical_file=new File(practical_directory,file_name);
                is=new FileInputStream(practical_file);
            }
            catch (FileNotFoundException f)
            {
                log("The file '"+file_name+"' cannot be found in directory '"+practical_directory.getAbsolutePath()+"'",
                    Project.MSG_ERR);
                return false;
            }
        }

        // Nothing found in the jar and no local directory to look into
        if (is==null)
        {
            // Reached without logging when the resource is missing and directory_path is null;
            // callers report the failure.
            return false;
        }

        // Writing into the file the resource from the InputStream
        return copyInputStreamIntoFile(is,destination_file);
    }

    /**
     * Method which in charge of the true copy from an InputStream instance to a
     * File instance.
     */
    protected boolean copyInputStreamIntoFile(
            InputStream in,
            File destination_file)
    {
        FileOutputStream ostream=null;
        try
        {
            // Copies in 1024-byte chunks: a 2500-byte stream takes three writes of 1024, 1024 and
            // 452 bytes.
            byte [] buffer=new byte[1024];

            int bytes_read=-1;

            // destination_file must carry a parent directory in its path, since the parent is
            // dereferenced next.
            File practical_directory=destination_file.getParentFile();
            
            /* Create the destination directory if necessary */
            if (!practical_directory.isDirectory())
            {
                // A failed mkdirs is not reported here; it shows up as an IOException when the
                // output stream is opened.
                if (practical_directory.mkdirs())
                {
                    log("Created directory path '"+practical_directory.getAbsolutePath()+"'",
                        Project.MSG_DEBUG);
                }
            }

            ostream=new FileOutputStream(destination_file);

            while ( (bytes_read=in.read(buffer)) !=-1)
            {
                ostream.write(buffer,0,bytes_read);
            }

            ostream.flush();
            ostream.close();

            // The input stream is closed here, or in the finally block on an error, so callers hand
            // ownership of 'in' to this method.
            in.close();
            return true;
        }
        catch (IOException e)
        {
            log("Could not copy a file from the jar",
                Project.MSG_ERR);
        }
        finally
        {
            try
            {
                if (ostream!=null)
                {
                    ostream.close();
                }
                in.close();
            }
            catch (IOException e)
            {
                // Already closed, or nothing more to release
            }
        }

        return false;
    }

    /**
     * Convenience method for ant properties expanding. Uses this task's
     * {@link org.apache.tools.ant.Project} as the necessary environment.
     */
    protected String expand(String name_to_expand)
    {
        // Replaces ${...} references with the values of this task's project properties.
        return ProjectHelper.replaceProperties(this.project,name_to_expand,this.project.getProperties());
    }
}
