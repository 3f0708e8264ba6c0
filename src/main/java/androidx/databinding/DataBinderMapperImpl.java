package androidx.databinding;

/**
 * What the data-binding compiler generates for an app: the mapper DataBindingUtil loads, which hands each
 * layout to the app module's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.belravel.nba.mobileapp.DataBinderMapperImpl());
    }
}
