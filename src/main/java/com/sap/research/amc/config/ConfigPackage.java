/*
 * Builds the Ecore model behind MatcherConfig, SelectionConfig and AggregationConfig: three
 * classes, their attributes and containment references, and a factory that creates the matching
 * Java class for each. Static fields run top to bottom, so the package exists before any class or
 * feature is added to it. The static block then names the package. Touching the class in any way,
 * through init() or by constructing a config object, runs all of this once.
 */
package com.sap.research.amc.config;

import com.sap.research.amc.matcher.MatcherKind;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.ETypedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * The config package's Ecore model, built in code. Its set-up registers the package by its
 * namespace URI and the XMI resource factory for the "xmi" extension, as the plug-in registry
 * would inside Eclipse.
 */
public final class ConfigPackage {

	public static final String NS_URI = "com.sap.research.amc.config";

	private static final EcoreFactory ECORE = EcoreFactory.eINSTANCE;
	/**
	 * ECORE must be initialised before PACKAGE, and PACKAGE before the eClass calls below, because
	 * static initialisers run in textual order and each helper adds to PACKAGE.
	 */
	static final EPackage PACKAGE = ECORE.createEPackage();

	static final EClass MATCHER_CONFIG = eClass("MatcherConfig");
	static final EClass SELECTION_CONFIG = eClass("SelectionConfig");
	static final EClass AGGREGATION_CONFIG = eClass("AggregationConfig");

	static final EAttribute KIND = attribute(MATCHER_CONFIG, "kind", dataType(MatcherKind.class), 1);
	static final EReference SELECTION = reference(MATCHER_CONFIG, "selection", SELECTION_CONFIG, 1);
	static final EReference AGGREGATION = reference(MATCHER_CONFIG, "aggregation", AGGREGATION_CONFIG, 1);
	/**
	 * CHILDREN and WEIGHTS are unbounded, so eGet returns a list for them; this is why getChildren
	 * and getWeights read lists, while the single-valued getters cast straight to one value.
	 */
	static final EReference CHILDREN = reference(MATCHER_CONFIG, "children", MATCHER_CONFIG, ETypedElement.UNBOUNDED_MULTIPLICITY);

	static final EAttribute SELECTION_STRATEGY = attribute(SELECTION_CONFIG, "strategy", dataType(SelectionStrategy.class), 1);
	static final EAttribute DIRECTION = attribute(SELECTION_CONFIG, "direction", dataType(DirectionType.class), 1);
	static final EAttribute MAX_N = attribute(SELECTION_CONFIG, "maxN", EcorePackage.Literals.EINT, 1);
	static final EAttribute THRESHOLD = attribute(SELECTION_CONFIG, "threshold", EcorePackage.Literals.EFLOAT, 1);
	static final EAttribute DELTA = attribute(SELECTION_CONFIG, "delta", EcorePackage.Literals.EFLOAT, 1);

	static final EAttribute AGGREGATION_STRATEGY = attribute(AGGREGATION_CONFIG, "strategy", dataType(AggregationStrategy.class), 1);
	/**
	 * Uses EFLOAT_OBJECT rather than EFLOAT, so the list holds Float objects that getWeights
	 * unboxes one by one.
	 */
	static final EAttribute WEIGHTS = attribute(AGGREGATION_CONFIG, "weights", EcorePackage.Literals.EFLOAT_OBJECT, ETypedElement.UNBOUNDED_MULTIPLICITY);

	static {
		PACKAGE.setName("config");
		PACKAGE.setNsPrefix("config");
		PACKAGE.setNsURI(NS_URI);
		// The factory lets EMF, for instance when loading XMI, create the typed config classes
		// instead of plain dynamic objects. Any class other than the first two yields an
		// AggregationConfig.
		PACKAGE.setEFactoryInstance(new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				if (eClass == MATCHER_CONFIG)
					return new MatcherConfig();
				if (eClass == SELECTION_CONFIG)
					return new SelectionConfig();
				return new AggregationConfig();
			}
		});
		EPackage.Registry.INSTANCE.put(NS_URI, PACKAGE);
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
	}

	private ConfigPackage() {
	}

	/**
	 * Makes sure the set-up above has run.
	 */
	public static void init() {
	}

	private static EClass eClass(String name) {
		EClass result = ECORE.createEClass();
		result.setName(name);
		PACKAGE.getEClassifiers().add(result);
		return result;
	}

	/** A data type whose values are the given enum's constants, written by their names. */
	private static EDataType dataType(Class<?> enumClass) {
		EDataType result = ECORE.createEDataType();
		result.setName(enumClass.getSimpleName());
		result.setInstanceClass(enumClass);
		PACKAGE.getEClassifiers().add(result);
		return result;
	}

	private static EAttribute attribute(EClass owner, String name, EClassifier type, int upperBound) {
		return feature(owner, ECORE.createEAttribute(), name, type, upperBound);
	}

	private static EReference reference(EClass owner, String name, EClass type, int upperBound) {
		EReference result = feature(owner, ECORE.createEReference(), name, type, upperBound);
		// Containment makes each referenced config owned by one parent at a time, so adding a
		// child to another parent's list takes it out of the first.
		result.setContainment(true);
		return result;
	}

	private static <T extends EStructuralFeature> T feature(EClass owner, T feature, String name, EClassifier type, int upperBound) {
		feature.setName(name);
		feature.setEType(type);
		feature.setUpperBound(upperBound);
		// Adding the feature to the owner's list is what makes it part of the class. The same
		// instance is returned and kept in the static fields for eGet and eSet.
		owner.getEStructuralFeatures().add(feature);
		return feature;
	}
}
