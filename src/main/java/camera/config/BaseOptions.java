package camera.config;

import annotation.NonNullable;

import usecase.AnalysisUseCase;
import usecase.CaptureUseCase;
import usecase.PreviewUseCase;

/**
 * Each overload builds its use case unchanged; subclasses override one to set builder fields
 * before calling super.
 */
public class BaseOptions {
    @NonNullable
    public PreviewUseCase options(@NonNullable PreviewUseCase.Builder builder) {
        return builder.build();
    }

    @NonNullable
    public AnalysisUseCase options(@NonNullable AnalysisUseCase.Builder builder) {
        return builder.build();
    }

    @NonNullable
    public CaptureUseCase options(@NonNullable CaptureUseCase.Builder builder) {
        return builder.build();
    }
}
