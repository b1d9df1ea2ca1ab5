// Stand-in for the template renderer's expression function: a template's "@name(args)" calls evalWithArgs.
package taurus;

public abstract class DXDataParser {
    public abstract Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
