/*
 * Package fragment for a module and a qualified name whose member scope is always the shared empty
 * scope, so lookups through it find no declarations.
 */
package unnamed;

public final class ModulePackageFragment extends PackageFragmentBase {
    public ModulePackageFragment(CompilerModule module, QualifiedName fqName) {
        super(module, fqName);
        ParameterChecksKt.checkNotNullParameter(module, "module");
        ParameterChecksKt.checkNotNullParameter(fqName, "fqName");
    }

    @Override
    public final DeclarationScope getMemberScope() {
        return DeclarationScope.Empty.INSTANCE;
    }
}
