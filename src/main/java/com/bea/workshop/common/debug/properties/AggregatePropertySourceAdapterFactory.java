/*
 * Builds, for any adaptable object, one aggregate property source that merges the sources made by
 * factories registered per class or interface. getAdapter copies the subclass's factory map on
 * first use and then creates a new AggregatePropertySource on each call, ignoring the requested
 * adapter type. The aggregate walks the object's class chain, then its interfaces breadth-first,
 * creating one source per registered type and collecting blocked ids. getPropertyDescriptors
 * concatenates every source's descriptors except blocked ids and records which source owns each
 * id. The per-id get, set, reset and query calls are routed through that record, so descriptors
 * must be requested before them.
 */
package com.bea.workshop.common.debug.properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySource2;

/**
 * {@link IAdapterFactory} that allows over all {@link IPropertySource}
 * implementations that have been registered for a given source object.
 * 
 * <ul>
 * <li>{@link IPropertySource} that have been registered for any class type
 * matching or super-classing of the source object</li>
 * <li>{@link IPropertySource} that have been registered for any interface type
 * that the source object extends or super-interfaces of those interfaces.</li>
 * </ul>
 */
public abstract class AggregatePropertySourceAdapterFactory implements
		IAdapterFactory {

	/**
	 * Copy of getFactories, made once by init on the first getAdapter call and shared by every
	 * aggregate built afterwards.
	 */
	private Map<Class, IPropertySourceFactory> fSourceFactories;

	protected abstract Map<Class, IPropertySourceFactory> getFactories();

	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (fSourceFactories == null) {
			init();
		}
		return new AggregatePropertySource(adaptableObject);
	}

	private void init() {
		fSourceFactories = new HashMap<Class, IPropertySourceFactory>(
				getFactories());
	}

	private IPropertySource getPropertySource(Class clazz, Object object) {
		IPropertySourceFactory factory = fSourceFactories.get(clazz);
		if (factory != null) {
			return factory.createPropertySource(object);
		}
		return null;
	}

	/**
	 * Composite IPropertySource2 for one adaptable object. Its sources are created in the
	 * constructor, and their order decides which source wins for duplicate ids and which supplies
	 * the editable value.
	 */
	private class AggregatePropertySource implements IPropertySource2 {

        private Object fAdaptableObject;

        // property sources registered for the adaptable object
        private Set<IPropertySource> fSources = new LinkedHashSet<IPropertySource>();

        /**
         * Maps each descriptor id to the source that declared it. It stays empty until
         * getPropertyDescriptors runs, and when two sources declare the same id the later one in
         * fSources wins, because put overwrites.
         */
        private Map<Object, IPropertySource> fSourceMap = new LinkedHashMap<Object, IPropertySource>();

        // classes for which property sources have already been added
        private Set<Class> fRegisteredClasses = new HashSet<Class>();

        private IPropertyDescriptor[] fDescriptors;

        /**
         * Union of the ids blocked by every factory used for this object. These ids are hidden
         * from the descriptor list but are still routed through fSourceMap.
         */
        private Set<Object> fBlockedIds = new HashSet<Object>();

        @SuppressWarnings("unchecked")
        public AggregatePropertySource(Object adaptableObject) {
            fAdaptableObject = adaptableObject;
            initSources();
            // Checked only when assertions are enabled. Otherwise an object with no registered
            // type gets an aggregate with no sources, and getEditableValue then throws
            // NoSuchElementException.
            assert (fSources.size() > 0) : "There must be at least one IPropertySource registered";
        }

        @SuppressWarnings("unchecked")
        private void initSources() {
            // Classes are registered before interfaces, so a source for a concrete class or
            // superclass comes before any interface source in fSources.
            queueClassSources();
            queueInterfaceSources();
        }

        @SuppressWarnings("unchecked")
        private void queueInterfaceSources() {
            // initialize queue with adaptable object class
            Queue<Class> queue = new LinkedList<Class>();
            // The walk starts from the concrete class and its superclasses, whose own
            // registrations are skipped as duplicates, so interfaces declared only on a
            // superclass are visited too.
            for (Class clazz = fAdaptableObject.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
                queue.add(clazz);
            }
            // add all Java source factory registered interfaces and their
            // super-interfaces to queue
            addInterfaceSources(queue);
        }

        private void queueClassSources() {
            // register sources for the object's class and all of its
            // superclasses
            Class<? extends Object> clazz = fAdaptableObject.getClass();
            // Walks up to and including Object. registerSourceForClass ignores classes with no
            // factory, so an unregistered level costs only a map lookup.
            while (clazz != null) {
                registerSourceForClass(clazz);
                clazz = clazz.getSuperclass();
            }
        }

        private IPropertySource getPropertySourceForId(Object id) {
            IPropertySource source = fSourceMap.get(id);
            // Ids are present only after getPropertyDescriptors has filled fSourceMap. With
            // assertions off, a missing id yields null here, and the caller's method call on it
            // throws NullPointerException.
            assert (source != null) : "There is no IPropertySource for " + id;
            return source;
        }

        @SuppressWarnings("unchecked")
        private void addInterfaceSources(Queue<Class> queue) {
            // Each recursive call handles one queue entry, so recursion depth grows with the
            // number of entries queued. An interface reached by several paths is queued each time
            // but registered only once. Example: for a class Impl implementing A and B, which both
            // extend C, the queue starts as Impl, Object. It then visits Impl, Object, A, B, C and
            // C again, and C is registered once.
            if (!queue.isEmpty()) {
                // grab the next interface and add it to the source list
                Class clazz = queue.remove();
                registerSourceForClass(clazz);
                // add super interfaces to queue
                Class[] interfaces = clazz.getInterfaces();
                for (Class c : interfaces) {
                    queue.add(c);
                }
                // process next interface in queue
                addInterfaceSources(queue);
            }
        }

        @SuppressWarnings("unchecked")
        private void registerSourceForClass(Class clazz) {
            IPropertySourceFactory factory = fSourceFactories.get(clazz);
            // The registered-class check prevents a second source for a type reached both in the
            // class walk and in the interface walk, or through two super-interfaces.
            if (factory != null && !fRegisteredClasses.contains(clazz)) {
                IPropertySource source = factory
                        .createPropertySource(fAdaptableObject);
                fSources.add(source);
                fRegisteredClasses.add(clazz);
                for (Object blockedId : factory.getBlockedIds()) {
                    fBlockedIds.add(blockedId);
                }
            }
        }

        /**
         * @see org.eclipse.ui.views.properties.IPropertySource2#isPropertyResettable(java.lang.Object)
         */
        public boolean isPropertyResettable(Object id) {
            // Assumes the source owning the id implements IPropertySource2, since the cast is
            // unchecked.
            IPropertySource2 source = (IPropertySource2) getPropertySourceForId(id);
            return source.isPropertyResettable(id);
        }

        /**
         * @see org.eclipse.ui.views.properties.IPropertySource2#getEditableValue()
         */
        public Object getEditableValue() {
            // Uses the first source in registration order. That is the most derived registered
            // class if there is one, otherwise the first interface reached breadth-first.
            return fSources.iterator().next().getEditableValue();
        }

        /**
         * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
         */
        public IPropertyDescriptor[] getPropertyDescriptors() {
            if (fDescriptors == null) {
                // Computed once and cached. This pass also fills fSourceMap, which every per-id
                // method depends on.
                List<IPropertyDescriptor> descriptorList = new ArrayList<IPropertyDescriptor>();
                for (IPropertySource source : fSources) {
                    IPropertyDescriptor[] descriptors = source
                            .getPropertyDescriptors();
                    addDescriptorsToList(descriptorList, descriptors);
                    // Blocked ids are still mapped to their source here, so a direct request for
                    // one is still answered.
                    registerSource(source, descriptors);
                }
                fDescriptors = descriptorList
                        .toArray(new IPropertyDescriptor[descriptorList.size()]);
            }
            return fDescriptors;
        }

        private void registerSource(IPropertySource source,
                IPropertyDescriptor[] descriptors) {
            for (IPropertyDescriptor descriptor : descriptors) {
                Object id = descriptor.getId();
                fSourceMap.put(id, source);
            }
        }

        private void addDescriptorsToList(List<IPropertyDescriptor> list,
                IPropertyDescriptor[] descriptors) {
            for (IPropertyDescriptor desc : descriptors) {
                if (!fBlockedIds.contains(desc.getId())) {
                    list.add(desc);
                }
            }
        }

        /**
         * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
         */
        public Object getPropertyValue(Object id) {
            // Each per-id call goes to the source that declared the id, found via
            // getPropertySourceForId.
            return getPropertySourceForId(id).getPropertyValue(id);

        }

        /**
         * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang.Object)
         */
        public boolean isPropertySet(Object id) {
            return getPropertySourceForId(id).isPropertySet(id);
        }

        /**
         * @see org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java.lang.Object)
         */
        public void resetPropertyValue(Object id) {
            getPropertySourceForId(id).resetPropertyValue(id);
        }

        /**
         * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object,
         *      java.lang.Object)
         */
        public void setPropertyValue(Object id, Object value) {
            getPropertySourceForId(id).setPropertyValue(id, value);
        }

    }

	private static abstract class DefaultPropertySource<T> implements
			IPropertySource2 {

		private T fSource;

		private IPropertyDescriptor[] fDescriptors;

		protected DefaultPropertySource(T source) {
			fSource = source;
		}

		public Object getPropertyValue(Object id) {
			return getPropertyValue(id, fSource);
		}

		protected abstract Object getPropertyValue(Object id, T source);

		public void setPropertyValue(Object id, Object value) {
			setPropertyValue(id, value, fSource);
		}

		protected abstract void setPropertyValue(Object id, Object value,
				T source);

		public boolean isPropertySet(Object id) {
			return false;
		}

		public void resetPropertyValue(Object id) {
		}

		public boolean isPropertyResettable(Object id) {
			return false;
		}

		public Object getEditableValue() {
			return null;
		}

		public IPropertyDescriptor[] getPropertyDescriptors() {
			if (fDescriptors == null) {
				fDescriptors = createDescriptors();
			}
			return fDescriptors;
		}

		protected abstract IPropertyDescriptor[] createDescriptors();
	}

}
