/*
 * A simple function descriptor whose copy and mutation operations leave it as it is. Every copy
 * path returns this same instance after at most checking that some arguments are non-null: the
 * copy builder, newCopy, both copy overloads and withOwnerAndVisibility. A caller that copies it
 * to rename it, substitute types or move it to another owner therefore keeps the original name,
 * owner, visibility and return type. Its whole state is what the base constructor stores from the
 * six constructor arguments.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class FakeSimpleFunctionDescriptor extends BaseSimpleFunctionDescriptor {
   /**
    * Returns the constant false, so the function is always reported as non-suspending, whatever
    * the base class holds.
    */
   @Override
   public final boolean isSuspend() {
      return false;
   }

   /**
    * The collection is only null-checked and then dropped, so this method never records overridden
    * descriptors.
    */
   @Override
   public final void setOverriddenDescriptors(Collection<? extends CallableMemberDescriptor> overriddenDescriptors) {
      Intrinsics.checkNotNullParameter(overriddenDescriptors, "overriddenDescriptors");
   }

   /**
    * Setters that take an object null-check it, then return the builder itself. A chain such as
    * setName(n).setOwner(o).build() therefore runs without error and leaves the descriptor
    * unchanged.
    */
   @Override
   public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> newCopyBuilder() {
      // every builder step is ignored; building yields this descriptor
      return new FunctionDescriptor.CopyBuilder() {
         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> setKind(CallableMemberDescriptor.Kind kind) {
            Intrinsics.checkNotNullParameter(kind, "kind");
            return this;
         }

         // The single-letter steps, like this one, take no check and hand back the same builder.
         @Override
         public final FunctionDescriptor.CopyBuilder b(List parameters) {
            return this;
         }

         // The result is the enclosing descriptor itself, so the built object is identical (==) to
         // the one newCopyBuilder was called on.
         @Override
         public final FunctionDescriptor build() {
            return FakeSimpleFunctionDescriptor.this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> setVisibility(DescriptorVisibility visibility) {
            Intrinsics.checkNotNullParameter(visibility, "visibility");
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> d() {
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> e(CopySource source) {
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> setSubstitution(TypeSubstitution substitution) {
            Intrinsics.checkNotNullParameter(substitution, "substitution");
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder g() {
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> h() {
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> setAdditionalAnnotations(FqNameAnnotations additionalAnnotations) {
            Intrinsics.checkNotNullParameter(additionalAnnotations, "additionalAnnotations");
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder j() {
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> setModality(Modality modality) {
            Intrinsics.checkNotNullParameter(modality, "modality");
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder l() {
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> setReturnType(KotlinType type) {
            Intrinsics.checkNotNullParameter(type, "type");
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> n() {
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> setOwner(DeclarationDescriptor owner) {
            Intrinsics.checkNotNullParameter(owner, "owner");
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> setName(Name name) {
            Intrinsics.checkNotNullParameter(name, "name");
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder q(CopyOriginal original) {
            return this;
         }

         @Override
         public final FunctionDescriptor.CopyBuilder<SimpleFunctionDescriptor> r() {
            return this;
         }
      };
   }

   /**
    * Calls withOwnerAndVisibility only for its null checks on newOwner and visibility, and ignores
    * its result. Returning this means owner, modality and visibility stay as they were.
    */
   @Override
   public final FunctionDescriptor copy(DeclarationDescriptor newOwner, Modality modality, DescriptorVisibility visibility) {
      withOwnerAndVisibility(newOwner, modality, visibility);
      return this;
   }

   /**
    * Same as the other copy overload, but taking member owner and visibility types; the descriptor
    * comes back unchanged.
    */
   @Override
   public final CallableMemberDescriptor copy(MemberOwner newOwner, Modality modality, MemberVisibility visibility) {
      withOwnerAndVisibility(newOwner, modality, visibility);
      return this;
   }

   /**
    * Null-checks newOwner, kind and annotations and ignores original, newName and source. Any copy
    * made through this hook is this very descriptor.
    */
   @Override
   public final BaseFunctionDescriptor newCopy(FqNameAnnotations annotations, CallableMemberDescriptor.Kind kind, DeclarationDescriptor newOwner, FunctionDescriptor original, Name newName, SourceElement source) {
      Intrinsics.checkNotNullParameter(newOwner, "newOwner");
      Intrinsics.checkNotNullParameter(kind, "kind");
      Intrinsics.checkNotNullParameter(annotations, "annotations");
      return this;
   }

   /**
    * Only newOwner and visibility are checked; modality goes unchecked, and nothing is stored.
    */
   @Override
   public final SimpleFunctionDescriptor withOwnerAndVisibility(DeclarationDescriptor newOwner, Modality modality, DescriptorVisibility visibility) {
      Intrinsics.checkNotNullParameter(newOwner, "newOwner");
      Intrinsics.checkNotNullParameter(visibility, "visibility");
      return this;
   }

   /**
    * Nothing is stored per key, so every key, typed or not, yields null.
    */
   @Override
   public final <V> V getUserData(CallableDescriptor.UserDataKey<V> key) {
      return null;
   }

   /**
    * All six arguments go straight to the base constructor; this class declares no fields of its
    * own.
    */
   public FakeSimpleFunctionDescriptor(DeclarationDescriptor containingDeclaration, SimpleFunctionDescriptor original, FqNameAnnotations annotations, Name name, CallableMemberDescriptor.Kind kind, SourceElement source) {
      super(containingDeclaration, original, annotations, name, kind, source);
   }
}
