// Stand-in for the maker's basementortools library, which no registry serves: the same methods as
// ToolMethods under its second name.
package com.fenrevio.basementortools.tools.methods;

public class TMethods extends ToolMethods {
}
