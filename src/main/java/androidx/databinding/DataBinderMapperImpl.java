/*
 * Merges in the app module's generated mapper so data binding can find the app's bindings.
 */
package androidx.databinding;

/**
 * The app's binder mapper that DataBindingUtil loads, as data binding writes it: it hands on to the app module's
 * mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.sg.zenrilix.DataBinderMapperImpl());
  }
}
