/*
 * Loads a MatcherConfig from an XMI resource: the config package is initialised, an XMI factory is
 * registered in a fresh resource set, and the URI is converted to an EMF URI and loaded.
 */
package com.sap.research.amc.utils.config;

import com.sap.research.amc.config.ConfigPackage;
import com.sap.research.amc.config.MatcherConfig;

import java.net.URI;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Class for reading MatcherConfig instances from file.
 *
 */
public class ConfigReader {

	public MatcherConfig load (URI from)
	{
		ConfigPackage.init();
		ResourceSet resourceSet = new ResourceSetImpl();
		
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(
		    		"", new XMIResourceFactoryImpl());
		
		Resource model = resourceSet.getResource(
				org.eclipse.emf.common.util.URI.createURI(from.toString()), true);
		
		// The first root object must be a MatcherConfig; an empty resource or a root of another
		// type throws.
		return (MatcherConfig) model.getContents().get(0);
	}
}
