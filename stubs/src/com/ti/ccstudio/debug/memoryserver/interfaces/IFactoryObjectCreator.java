// Stand-in for the IDE's memory server: the creator a recycling factory calls for new objects.
package com.ti.ccstudio.debug.memoryserver.interfaces;

/**
 * Creates the objects of a recycling factory when it has none to reuse.
 */
public interface IFactoryObjectCreator
{
	IFactoryCreatedObject createObject();
}
