package com.sap.research.amc.utils.config;

import com.sap.research.amc.config.MatcherConfig;

import java.net.URI;

import org.eclipse.a.a.c.x;
import org.eclipse.a.b.c.a.y;
import org.eclipse.a.b.c.e;
import org.eclipse.a.b.c.f;
import org.eclipse.a.b.e.a.j;

/**
 * Class for reading MatcherConfig instances from file.
 *
 */
public class ConfigReader {

	public MatcherConfig load (URI from)
	{
		f resourceSet = new y();
		
		resourceSet.a_9().b().put(
		    		"", new j());
		
		e model = resourceSet.b(
				x.a_6(from.toString()), true);
		
		MatcherConfig config = (MatcherConfig) model.a_9().get(0);
		return config;
	}
}
