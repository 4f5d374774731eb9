package androidx.databinding;

/**
 * Stand-in for the mapper that the Android build's data-binding step generates for an app (it is in
 * no published artifact). DataBindingUtil creates it once and asks it for every binding; it hands
 * each request to the app's own mapper, which collects the mappers of the libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mx.brivotor.DataBinderMapperImpl());
  }
}
