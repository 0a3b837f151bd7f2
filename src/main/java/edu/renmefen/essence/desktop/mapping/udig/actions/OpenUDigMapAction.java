/*
 * Builds a new map in the current uDig project from one .dbf path, adds a layer for every resource
 * the catalog finds for that file, and opens the map in the editor. run passes the stored path to
 * loadMap, which calls shpUrlFactory to turn the path into at most one URL and getServices to turn
 * that URL into catalog services. When a layer model was given, the first layer also gets that
 * model's style and a feature listener, after a scan of the model's data column for its range.
 */
package edu.renmefen.essence.desktop.mapping.udig.actions;

import edu.renmefen.essence.desktop.mapping.udig.UdigFeatureListener;
import edu.renmefen.essence.desktop.mapping.udig.UdigLayerModel;
import edu.renmefen.essence.desktop.mapping.udig.UdigMappingModel;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.refractions.udig.catalog.CatalogPlugin;
import net.refractions.udig.catalog.IGeoResource;
import net.refractions.udig.catalog.IService;
import net.refractions.udig.catalog.IServiceFactory;
import net.refractions.udig.project.internal.Layer;
import net.refractions.udig.project.internal.LayerFactory;
import net.refractions.udig.project.internal.Map;
import net.refractions.udig.project.internal.Project;
import net.refractions.udig.project.internal.ProjectPlugin;
import net.refractions.udig.project.internal.ProjectRegistry;
import net.refractions.udig.project.internal.commands.CreateMapCommand;
import net.refractions.udig.project.ui.commands.OpenProjectElementCommand;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.Feature;

public class OpenUDigMapAction extends Action {
	private String dbffile;
	private String dbfColumn;
	private UdigLayerModel layerModel;
    
	/**
	 * With this constructor layerModel stays null, so loadMap adds layers and opens the map but
	 * skips the range scan, style and listener.
	 */
	public OpenUDigMapAction(String dbffile, String dbfColumn)
	{
		this.dbffile = dbffile;
		this.dbfColumn = dbfColumn;
	}

	/**
	 * createStyle runs here, before any run, so it has been called by the time loadMap reads
	 * getStyle for the first layer.
	 */
	public OpenUDigMapAction(UdigMappingModel model, UdigLayerModel layer)
	{
		this.dbffile = model.getDbfFilename();
		this.dbfColumn = model.getCoreMapModel().getDbfColumn();
		layerModel = layer;
		if (layerModel != null)
			layerModel.createStyle();
	}
	
	public String getDbfColumn()
	{
		return dbfColumn;
	}
	
	@Override
	public void run()
	{
		loadMap(dbffile);
	}
	

	/**
	 * The path comes in as an argument rather than from the field, so a caller may load a
	 * different file than the one stored.
	 */
	public void loadMap(String dbffile)
	{
	    ProjectRegistry projectRegistry = ProjectPlugin.getPlugin().getProjectRegistry();
	    Project project = projectRegistry.getCurrentProject();
	    
	    List<IGeoResource> resources = new ArrayList<IGeoResource>();
	    File dbf = new File(dbffile);
	    String name = dbf.getName();
	
	    CreateMapCommand cmc = new CreateMapCommand("Map: " + name, resources, project);
	    // sendSync lets the command finish before getCreatedMap is read below.
	    project.sendSync(cmc);   
	
	    
	    Map map = (Map) cmc.getCreatedMap();
	    if (map == null)  System.out.println("NULL");
	    
	    LayerFactory layerFactory = map.getLayerFactory();
	    Layer layer = null;
	    // A missing file yields no URL, then no services and no layers, which ends in the early
	    // return below.
	    List<IService> services = getServices(shpUrlFactory(dbffile));
	    
	    IProgressMonitor monitor = new NullProgressMonitor();
	    List<Layer> layers = new ArrayList<Layer>();
        for( IService service : services ){
            System.out.println("service "+service.getTitle());
            try {
                List<? extends IGeoResource> localresources = service.resources( monitor );
                System.out.println("Local Resources set");
                for( IGeoResource resource : localresources ){
                    layers.add(layerFactory.createLayer(resource));
                }
             } catch (IOException e) {
                    e.printStackTrace();
             }

        }

	    // Inserting at the current size appends the new layers after any the map already holds.
	    map.getLayersInternal().addAll(map.getLayersInternal().size(),
                    layers);

	    // A layer needs the file to exist and yield a resource; without one the map is neither
	    // styled nor opened.
	    if (map.getLayersInternal().isEmpty()) {
	    	System.out.println("No layer for " + dbffile);
	    	return;
	    }
	    // Only the first layer is styled, even when several resources produced layers.
	    layer = map.getLayersInternal().get(0);
	    if (layerModel != null)
	    {
		    try {

			    SimpleFeatureSource featureSource = layer.getResource(SimpleFeatureSource.class, null);
			   
			    SimpleFeatureCollection features = featureSource.getFeatures();
		    	// Both bounds start at 0, so values 3 and 7 give min 0 and max 7; the range is
		    	// only printed.
		    	double max = 0;
		    	double min = 0;
			    SimpleFeatureIterator iterator = features.features();
			    try {
				    while (iterator.hasNext())
				    {
				    	Feature sf = iterator.next();
				    	// The data column must hold numbers; empty cells are skipped.
				    	Number value = (Number) sf.getProperty(layerModel.getDataColumn()).getValue();
				    	if (value == null)
				    		continue;
				    	double num = value.doubleValue();
				    	if (num > max)
				    		max = num;
				    	if (num < min)
				    		min = num;
				    }
			    } finally {
			    	// Closing in finally releases the iterator even when a non-numeric value makes
			    	// the cast throw.
			    	iterator.close();
			    }
			    System.out.println("RANGE: " + min + " MAX: " + max);
			    // The model's style is stored under the SLD key of the layer's style blackboard.
			    layer.getStyleBlackboard().put("net.refractions.udig.style.sld",layerModel.getStyle());   
			    layer.addListener(new UdigFeatureListener());
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    
	    OpenProjectElementCommand command = new OpenProjectElementCommand(map);
	    // The map is opened asynchronously, after all layers and the style are in place.
	    project.sendASync(command);
	}
	
	
	/**
     * Creates the catalog services for the first of the given urls.
     * 
     * @param urls the urls to create services for
     * @return the created services, empty if no url is given
     */
    public List<IService> getServices(List<URL> urls) {
        IServiceFactory serviceFactory = CatalogPlugin.getDefault().getServiceFactory();
        
        List<IService> services = new LinkedList<IService>();
        List<IService> servicesShape = new LinkedList<IService>();
        
        // An empty list returns a new empty list without touching the factory.
        if ( urls.size() <= 0 ) {
            return services;
        }        
        Iterator i = urls.iterator();

        // Only the first url is opened.
        if (i.hasNext()){
        	URL url = (URL) i.next();
			// The check ignores case and needs .dbf after the first character of the URL's file
			// part, so /data/a.DBF matches.
			if (url.getFile().toLowerCase().indexOf(".dbf") > 0) {
				System.out.println(url);
				// For a .dbf URL only the first created service, if any, is kept; any other URL
				// keeps all services.
				List<IService> created = serviceFactory.createService(url);
				if (!created.isEmpty())
					servicesShape.add(created.get(0));
			}
			else {
				services = serviceFactory.createService(url);
			}
        	// For a .dbf URL this adds the one kept service to the still empty list; otherwise
        	// servicesShape is empty and the list is unchanged.
        	services.addAll(servicesShape);

            for( IService service : services ){
                try {
                    // An IOException from getInfo only drops that service's log line; the service
                    // stays in the returned list.
                    System.out.println("Services:"+service.getIdentifier()+"/"+service.getInfo(new NullProgressMonitor()).getTitle());
                } catch (IOException e) {
                    //no worries
                }
            }

            return services;
        }
        return services;
    }
    
    private List<URL> shpUrlFactory(String dbffile)
    {
    	List<URL> urls = new ArrayList<URL>();
        // A missing path yields an empty list; an existing one yields a single file URL, unless
        // conversion fails, which also leaves the list empty.
        if (new File(dbffile).exists())
        {
	        File shapefiles = new File(dbffile);

			try {
				urls.add(shapefiles.toURL());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
        }
        return urls;
    }
    
}
