/*
 * Saves a MatcherConfig as XMI by putting it into a new resource at the given URI, converted to an
 * EMF URI, and saving that resource with default options; I/O failures surface as IOException.
 */
package com.sap.research.amc.utils.config;

import com.sap.research.amc.config.MatcherConfig;

import java.io.IOException;
import java.net.URI;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class ConfigWriter {
	
	public void save (MatcherConfig config, URI to) throws IOException {
		ResourceSet resourceSet = new ResourceSetImpl();
		
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(
	    		"", new XMIResourceFactoryImpl());
		
		Resource model = resourceSet.createResource(
				org.eclipse.emf.common.util.URI.createURI(to.toString()));

		model.getContents().add(config);
		model.save(null);
	}
}
