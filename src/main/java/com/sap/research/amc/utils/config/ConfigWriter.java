package com.sap.research.amc.utils.config;

import com.sap.research.amc.config.MatcherConfig;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.eclipse.a.a.c.x;
import org.eclipse.a.b.c.a.y;
import org.eclipse.a.b.c.e;
import org.eclipse.a.b.c.f;
import org.eclipse.a.b.e.a.j;

public class ConfigWriter {
	
	public void save (MatcherConfig config, URI to) {
		f resourceSet = new y();
		
		resourceSet.a_9().b().put(
	    		"", new j());
		
		e model = resourceSet.a(
				x.a_6(to.toString()));

		model.a_9().add(config);
		try {
			model.a((Map<?, ?>) null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
